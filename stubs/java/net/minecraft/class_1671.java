// Stand-in for Minecraft's FireworkRocketEntity (host).
package net.minecraft;

public class class_1671 extends class_1676 {
    /**
     * The stack is ignored here, unlike Minecraft's rocket, which keeps it.
     */
    public class_1671(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(class_1299.FIREWORK_ROCKET, world);
        method_5814(x, y, z);
    }
}
