// Stand-in for Tensura's GreatSageSkill (host): analyses the nearest entity and learns the first skill of
// it that it can copy, telling the player how that went.
package io.github.manasmods.tensura.ability.skill.unique;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.class_1309;
import net.minecraft.class_2561;

public class GreatSageSkill extends Skill {
    public GreatSageSkill() { super(SkillType.UNIQUE); }

    public boolean canCopy(ManasSkillInstance instance) { return isPlainPlunderable(instance); }

    @Override public void onPressed(ManasSkillInstance instance, class_1309 entity, int keyNumber, int mode) {
        class_1309 target = nearestTarget(entity);
        if (target != null) {
            for (ManasSkillInstance skill : SkillAPI.getSkillsFrom(target).getLearnedSkills()) {
                if (!canCopy(skill)) continue;
                if (SkillAPI.getSkillsFrom(entity).getSkill(skill.getSkill().getRegistryName()).isPresent()) {
                    entity.method_43496(class_2561.method_43469("tensura.ability.activation_failed.plunder", skill.getSkill().getName()));
                } else if (!SkillHelper.learnSkill(entity, skill.getSkill(), mode)) {
                    entity.method_43496(class_2561.method_43471("tensura.ability.activation_failed"));
                }
                return;
            }
        }
        entity.method_43496(class_2561.method_43471("tensura.ability.activation_failed.plunder.empty"));
    }
}
