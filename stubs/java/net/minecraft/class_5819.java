// Stand-in for Minecraft's Random (host).
package net.minecraft;

import java.util.Random;

/**
 * A class over java.util.Random here, whereas Minecraft's Random is an interface.
 */
public class class_5819 {
    private final Random random;

    public class_5819(long seed) { this.random = new Random(seed); }

    public float method_43057() { return random.nextFloat(); }

    public int method_43048(int bound) { return random.nextInt(bound); }
}
