// Stand-in for Tensura's StarvedSkill (host): gains a skill of the nearest entity on a press and each
// second of a hold, and passes the skills it gained on when it is itself learned.
package io.github.manasmods.tensura.ability.skill.unique;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.data.TensuraSkillTags;

import net.minecraft.class_1309;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2960;

public class StarvedSkill extends Skill {
    public StarvedSkill() { super(SkillType.UNIQUE); }

    public static boolean canGain(ManasSkillInstance instance) {
        return instance.is(TensuraSkillTags.SKILLS) && Skill.isPlainPlunderable(instance);
    }

    /** The skills this instance gained, kept in its tag, are learned by whoever learns it. */
    @Override public void onLearnSkill(ManasSkillInstance instance, class_1309 entity) {
        class_2499 gained = instance.getOrCreateTag().method_10554("Gained", 8);
        for (int i = 0; i < gained.size(); i++) {
            ManasSkill skill = SkillAPI.getSkillRegistry().get(class_2960.method_60654(gained.method_10608(i)));
            if (skill != null) SkillHelper.learnSkill(entity, skill.createDefaultInstance());
        }
    }

    @Override public void onPressed(ManasSkillInstance instance, class_1309 entity, int keyNumber, int mode) {
        super.onPressed(instance, entity, keyNumber, mode);
        ManasSkill skill = gainable(entity);
        if (skill != null && SkillHelper.learnSkill(entity, skill, mode)) remember(instance, skill);
    }

    @Override public boolean onHeld(ManasSkillInstance instance, class_1309 entity, int heldTicks, int mode) {
        super.onHeld(instance, entity, heldTicks, mode);
        ManasSkill skill = heldTicks % 20 == 0 ? gainable(entity) : null;
        if (skill != null && SkillHelper.learnSkill(entity, skill, mode)) remember(instance, skill);
        return true;
    }

    /** The first skill of the nearest entity that can be gained and is not owned yet. */
    private ManasSkill gainable(class_1309 entity) {
        class_1309 target = nearestTarget(entity);
        if (target == null) return null;
        for (ManasSkillInstance skill : SkillAPI.getSkillsFrom(target).getLearnedSkills()) {
            if (canGain(skill) && SkillAPI.getSkillsFrom(entity).getSkill(skill.getSkill().getRegistryName()).isEmpty()) return skill.getSkill();
        }
        return null;
    }

    private void remember(ManasSkillInstance instance, ManasSkill skill) {
        class_2499 gained = instance.getOrCreateTag().method_10554("Gained", 8);
        gained.add(class_2519.method_23256(skill.getRegistryName().toString()));
        instance.getOrCreateTag().method_10566("Gained", gained);
    }
}
