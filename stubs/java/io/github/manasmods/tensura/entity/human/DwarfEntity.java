// Stand-in for Tensura's DwarfEntity (host).
package io.github.manasmods.tensura.entity.human;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

public class DwarfEntity extends class_1308 {
    public DwarfEntity(class_1299<? extends DwarfEntity> type, class_1937 world) { super(type, world); }
}
