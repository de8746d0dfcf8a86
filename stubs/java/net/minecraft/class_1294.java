// Stand-in for Minecraft's StatusEffects (host).
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5912 = new class_1291("glowing");
    public static final class_1291 field_5899 = new class_1291("poison");
    public static final class_1291 field_5918 = new class_1291("fire_resistance");
    public static final class_1291 field_5923 = new class_1291("water_breathing");
    public static final class_1291 field_5909 = new class_1291("slowness");
    public static final class_1291 field_5911 = new class_1291("weakness");

    private class_1294() {}
}
