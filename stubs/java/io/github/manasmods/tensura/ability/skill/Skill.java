// Stand-in for Tensura's Skill (host): a skill of one type (common, extra, resistance, unique, ultimate).
package io.github.manasmods.tensura.ability.skill;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.data.TensuraSkillTags;

import java.util.Comparator;

import net.minecraft.class_1309;

public class Skill extends TensuraSkill {
    public enum SkillType {
        COMMON, EXTRA, RESISTANCE, UNIQUE, ULTIMATE
    }

    private final SkillType type;

    public Skill(SkillType type) { this.type = type; }

    public SkillType getType() { return type; }

    /** The nearest other living entity within 10 blocks that the entity sees, or null. */
    protected static class_1309 nearestTarget(class_1309 entity) {
        return entity.method_37908().method_8390(class_1309.class, entity.method_5829().method_1014(10),
                        e -> e != entity && entity.method_6057(e)).stream()
                .min(Comparator.comparingDouble(entity::method_5858)).orElse(null);
    }

    /** The plain plunder rule: not temporary, not negative, not unplunderable, neither unique nor ultimate nor resistance. */
    protected static boolean isPlainPlunderable(ManasSkillInstance instance) {
        return !instance.isTemporarySkill() && instance.getMastery() >= 0 && !instance.is(TensuraSkillTags.NO_PLUNDERING)
                && !instance.is(TensuraSkillTags.UNIQUE_SKILLS) && !instance.is(TensuraSkillTags.ULTIMATE_SKILLS)
                && !instance.is(TensuraSkillTags.RESISTANCE_SKILLS);
    }
}
