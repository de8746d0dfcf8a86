// Stand-in for Minecraft's MobEntity (host): a mob with a target and a saved look ("Variant").
package net.minecraft;

public class class_1308 extends class_1309 {
    private class_1309 target;
    private int variant;

    public class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }

    public void method_5980(class_1309 target) { this.target = target; }

    public class_1309 method_5968() { return target; }

    public int variant() { return variant; }

    public void setVariant(int variant) { this.variant = variant; }

    @Override protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // The game's MobEntity saves no Variant; only certain kinds of mob write one.
        nbt.method_10569("Variant", variant);
    }

    @Override protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        variant = nbt.method_10550("Variant");
    }
}
