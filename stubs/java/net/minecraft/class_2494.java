// Stand-in for Minecraft's NbtFloat (host).
package net.minecraft;

public record class_2494(float value) implements class_2514 {
    @Override public byte getType() { return 5; }

    @Override public Number number() { return value; }
}
