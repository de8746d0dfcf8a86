// Stand-in for Minecraft's IronGolemEntity (host): a golem with an attack animation counter.
package net.minecraft;

public class class_1439 extends class_1308 {
    private int field_6762;

    public class_1439(class_1299<? extends class_1439> type, class_1937 world) { super(type, world); }

    /** Status 4 starts the attack animation. */
    @Override public void method_5711(byte status) {
        if (status == 4) field_6762 = 10;
    }
}
