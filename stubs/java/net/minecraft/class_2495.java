// Stand-in for Minecraft's NbtIntArray (host).
package net.minecraft;

import java.util.Arrays;

public record class_2495(int[] values) implements class_2520 {
    @Override public byte getType() { return 11; }

    @Override public class_2520 copy() { return new class_2495(values.clone()); }

    @Override public boolean equals(Object o) { return o instanceof class_2495 other && Arrays.equals(values, other.values); }

    @Override public int hashCode() { return Arrays.hashCode(values); }
}
