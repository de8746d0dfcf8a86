// Stand-in for Tensura's ILivingPartEntity (host): a part of a many-part entity, which leads to its head.
package io.github.manasmods.tensura.entity.template.subclass;

import net.minecraft.class_1309;

public interface ILivingPartEntity {
    class_1309 getHead();

    static class_1309 checkForHead(class_1309 entity) {
        return entity instanceof ILivingPartEntity part && part.getHead() != null ? part.getHead() : entity;
    }
}
