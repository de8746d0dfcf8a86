// Stand-in for Minecraft's Items (host).
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792("minecraft:air");
    public static final class_1792 field_8639 = new class_1792("minecraft:firework_rocket");
    public static final class_1792 field_8600 = new class_1792("minecraft:stick");

    private class_1802() {}
}
