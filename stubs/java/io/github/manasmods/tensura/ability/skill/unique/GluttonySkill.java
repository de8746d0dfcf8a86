// Stand-in for Tensura's GluttonySkill (host): its own key handling is the plain recorded press.
package io.github.manasmods.tensura.ability.skill.unique;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.class_1309;

public class GluttonySkill extends Skill {
    public GluttonySkill() { super(SkillType.UNIQUE); }

    @Override public void onPressed(ManasSkillInstance instance, class_1309 entity, int keyNumber, int mode) {
        super.onPressed(instance, entity, keyNumber, mode);
    }
}
