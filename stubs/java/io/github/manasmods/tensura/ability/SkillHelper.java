// Stand-in for Tensura's SkillHelper (host): learning a skill into an entity's storage. A skill already
// owned, or one the ordinary path refuses, is not learned.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.impl.SkillStorage;

import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public final class SkillHelper {
    private SkillHelper() {}

    public static boolean learnSkill(class_1309 entity, ManasSkill skill, int flags) {
        return learnSkill(entity, skill.createDefaultInstance(), flags);
    }

    public static boolean learnSkill(class_1309 entity, ManasSkillInstance instance) { return learnSkill(entity, instance, 0); }

    public static boolean learnSkill(class_1309 entity, ManasSkillInstance instance, int flags) { return learnSkill(entity, instance, flags, null); }

    public static boolean learnSkill(class_1309 entity, ManasSkillInstance instance, int flags, class_5250 learnText) {
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        if (!instance.getSkill().learnable || storage.getSkill(instance.getSkill().getRegistryName()).isPresent()) return false;
        storage.updateSkill(instance, true);
        instance.onLearnSkill(entity);
        if (entity instanceof class_3222 player) {
            player.method_43496(learnText != null ? learnText : class_2561.method_43469("tensura.skill.acquire", instance.getSkill().getName()));
        }
        return true;
    }
}
