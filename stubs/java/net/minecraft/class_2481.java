// Stand-in for Minecraft's NbtByte (host).
package net.minecraft;

public record class_2481(byte value) implements class_2514 {
    @Override public byte getType() { return 1; }

    @Override public Number number() { return value; }
}
