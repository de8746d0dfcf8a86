// Stand-in for Minecraft's NbtLong (host).
package net.minecraft;

public record class_2503(long value) implements class_2514 {
    @Override public byte getType() { return 4; }

    @Override public Number number() { return value; }
}
