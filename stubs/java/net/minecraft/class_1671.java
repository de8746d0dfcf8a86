// Stand-in for Minecraft's FireworkRocketEntity (host).
package net.minecraft;

public class class_1671 extends class_1676 {
    private final class_1799 stack;

    public class_1671(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(class_1299.FIREWORK_ROCKET, world);
        this.stack = stack;
        method_5814(x, y, z);
    }

    public class_1799 stack() { return stack; }
}
