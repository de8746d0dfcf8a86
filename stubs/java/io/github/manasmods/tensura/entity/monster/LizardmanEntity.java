// Stand-in for Tensura's LizardmanEntity (host).
package io.github.manasmods.tensura.entity.monster;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

public class LizardmanEntity extends class_1308 {
    public LizardmanEntity(class_1299<? extends LizardmanEntity> type, class_1937 world) { super(type, world); }
}
