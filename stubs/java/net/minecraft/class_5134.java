// Stand-in for Minecraft's EntityAttributes (host).
package net.minecraft;

public final class class_5134 {
    public static final class_1320 field_23716 = new class_1320("generic.max_health", 20.0);
    public static final class_1320 field_47760 = new class_1320("generic.scale", 1.0);

    private class_5134() {}
}
