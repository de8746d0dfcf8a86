// Stand-in for Minecraft's NbtInt (host).
package net.minecraft;

public record class_2497(int value) implements class_2514 {
    @Override public byte getType() { return 3; }

    @Override public Number number() { return value; }
}
