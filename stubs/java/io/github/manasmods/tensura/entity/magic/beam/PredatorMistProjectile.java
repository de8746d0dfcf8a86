// Stand-in for Tensura's PredatorMistProjectile (host): the mist of Predator, Gluttony or Gourmet, which
// devours the skills of what it catches into its owner.
package io.github.manasmods.tensura.entity.magic.beam;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.data.TensuraSkillTags;
import io.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2960;

public class PredatorMistProjectile extends class_1676 {
    public PredatorMistProjectile(class_1937 world, class_1309 owner) {
        super(TensuraEntityTypes.PREDATOR_MIST, world);
        method_7432(owner);
        method_29495(owner.method_19538());
    }

    /** The owner's own predator, gluttony or gourmet skill. */
    protected ManasSkillInstance getSkillInstance(class_1309 owner) {
        for (String id : new String[] {"predator", "gluttony", "gourmet"}) {
            var skill = SkillAPI.getSkillsFrom(owner).getSkill(class_2960.method_60655("tensura", id));
            if (skill.isPresent()) return skill.get();
        }
        return null;
    }

    /** Common skills can be devoured; unique, ultimate, battlewill, temporary and unplunderable ones cannot. */
    public boolean canDevour(ManasSkillInstance instance, float health) {
        return !instance.isTemporarySkill() && instance.getMastery() >= 0 && !instance.is(TensuraSkillTags.NO_PLUNDERING)
                && !instance.is(TensuraSkillTags.BATTLEWILL) && !instance.is(TensuraSkillTags.UNIQUE_SKILLS)
                && !instance.is(TensuraSkillTags.ULTIMATE_SKILLS);
    }

    public void devourAllSkills(class_1309 target, class_1309 owner) {
        for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(target).getLearnedSkills()) {
            if (canDevour(instance, target.method_6032())) SkillHelper.learnSkill(owner, instance.getSkill(), 0);
        }
    }

    public void devourRandomSkill(class_1309 target, class_1309 owner) {
        List<ManasSkillInstance> devourable = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream()
                .filter(instance -> canDevour(instance, target.method_6032())).toList();
        if (!devourable.isEmpty()) {
            SkillHelper.learnSkill(owner, devourable.get(method_59922().method_43048(devourable.size())).getSkill(), 0);
        }
    }
}
