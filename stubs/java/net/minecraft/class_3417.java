// Stand-in for Minecraft's SoundEvents (host).
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14671 = new class_3414(class_2960.method_60655("minecraft", "entity.wolf.growl"));

    private class_3417() {}
}
