// Stand-in for Minecraft's ProjectileEntity (host): an entity with an owner.
package net.minecraft;

public abstract class class_1676 extends class_1297 {
    private class_1297 owner;

    protected class_1676(class_1299<?> type, class_1937 world) { super(type, world); }

    public class_1297 method_24921() { return owner; }

    public void method_7432(class_1297 owner) { this.owner = owner; }

    @Override protected void method_5652(class_2487 nbt) {
        if (owner != null) nbt.method_25927("Owner", owner.method_5667());
    }

    /**
     * Reads nothing back here, while Minecraft's projectile restores its owner from the Owner
     * UUID.
     */
    @Override protected void method_5749(class_2487 nbt) { }
}
