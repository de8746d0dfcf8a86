// Stand-in for Minecraft's ParticleTypes (host).
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_11237 = new class_2394() { @Override public String toString() { return "witch"; } };
    public static final class_2394 field_11233 = new class_2394() { @Override public String toString() { return "portal"; } };

    private class_2398() {}
}
