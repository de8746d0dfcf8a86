// Stand-in for Tensura's Magic (host): a spell, which shows a casting visual (recorded) while cast.
package io.github.manasmods.tensura.ability.magic;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.TensuraSkill;

import net.minecraft.class_1309;

public class Magic extends TensuraSkill {
    public void applyCastingVisual(ManasSkillInstance instance, class_1309 entity, int heldTicks, int mode) {
        calls.add("casting visual " + heldTicks + " " + mode);
    }
}
