// Stand-in for Minecraft's Bootstrap (host): fills the registries, with what Tensura adds to them.
package net.minecraft;

import io.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import io.github.manasmods.tensura.registry.skill.TensuraSkills;

public final class class_2966 {
    private class_2966() {}

    public static void method_12851() {
        class_1299.PLAYER.method_18386();
        TensuraEntityTypes.init();
        TensuraSkills.init();
    }
}
