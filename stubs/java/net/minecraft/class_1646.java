// Stand-in for Minecraft's VillagerEntity (host): a villager that saves its profession.
package net.minecraft;

public class class_1646 extends class_1308 {
    private String profession = "minecraft:none";

    public class_1646(class_1299<? extends class_1646> type, class_1937 world) { super(type, world); }

    @Override protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        class_2487 data = new class_2487();
        // Only the profession is saved; the game's VillagerData also holds type and level.
        data.method_10582("profession", profession);
        nbt.method_10566("VillagerData", data);
    }

    @Override protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        if (nbt.method_10545("VillagerData")) profession = nbt.method_10562("VillagerData").method_10558("profession");
    }
}
