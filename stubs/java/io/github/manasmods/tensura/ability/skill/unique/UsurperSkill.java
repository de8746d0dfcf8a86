// Stand-in for Tensura's UsurperSkill (host): robs (mode 0) or copies (mode 1) a random skill of the
// nearest entity; a copy goes through the plunder event first.
package io.github.manasmods.tensura.ability.skill.unique;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.event.TensuraSkillEvents;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1309;
import net.minecraft.class_2561;

public class UsurperSkill extends Skill {
    public UsurperSkill() { super(SkillType.UNIQUE); }

    public boolean canCopy(ManasSkillInstance instance) { return isPlainPlunderable(instance); }

    public boolean canRob(ManasSkillInstance instance) { return isPlainPlunderable(instance); }

    @Override public void onPressed(ManasSkillInstance instance, class_1309 entity, int keyNumber, int mode) {
        class_1309 target = nearestTarget(entity);
        if (target == null) entity.method_43496(class_2561.method_43471("tensura.ability.activation_failed"));
        else if (mode == 0) robRandomSkill(entity, target);
        else copyRandomSkill(entity, target);
    }

    private ManasSkillInstance pick(class_1309 entity, class_1309 target, Predicate<ManasSkillInstance> rule) {
        List<ManasSkillInstance> skills = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream().filter(rule).toList();
        return skills.isEmpty() ? null : skills.get(entity.method_59922().method_43048(skills.size()));
    }

    private boolean owns(class_1309 entity, ManasSkillInstance skill) {
        return SkillAPI.getSkillsFrom(entity).getSkill(skill.getSkill().getRegistryName()).isPresent();
    }

    public void robRandomSkill(class_1309 entity, class_1309 target) {
        ManasSkillInstance picked = pick(entity, target, this::canRob);
        if (picked == null) {
            entity.method_43496(class_2561.method_43471("tensura.ability.activation_failed.plunder.empty"));
        } else if (owns(entity, picked)) {
            entity.method_43496(class_2561.method_43469("tensura.ability.activation_failed.plunder", picked.getSkill().getName()));
        } else {
            ManasSkillInstance stolen = picked.getSkill().createDefaultInstance();
            stolen.setMastery(picked.getMastery());
            if (SkillHelper.learnSkill(entity, stolen, 0)) SkillAPI.getSkillsFrom(target).forgetSkill(picked.getSkill().getRegistryName());
            else entity.method_43496(class_2561.method_43471("tensura.ability.activation_failed"));
        }
    }

    public void copyRandomSkill(class_1309 entity, class_1309 target) {
        ManasSkillInstance picked = pick(entity, target, skill -> canCopy(skill) && !owns(entity, skill));
        if (picked == null) {
            entity.method_43496(class_2561.method_43471("tensura.ability.activation_failed.plunder.empty"));
            return;
        }
        Changeable<ManasSkill> skill = Changeable.of(picked.getSkill());
        EventResult result = TensuraSkillEvents.SKILL_PLUNDER.plunder(target, entity, false, skill);
        if (result.isFalse() || skill.get() == null) return;
        if (!SkillHelper.learnSkill(entity, skill.get().createDefaultInstance(), 0)) {
            entity.method_43496(class_2561.method_43471("tensura.ability.activation_failed"));
        }
    }
}
