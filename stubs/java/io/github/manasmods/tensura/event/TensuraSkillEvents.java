// Stand-in for Tensura's TensuraSkillEvents (host): the plunder event, whose listeners may change the
// skill taken or stop the plunder.
package io.github.manasmods.tensura.event;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkill;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1297;

public final class TensuraSkillEvents {
    public static final List<SkillPlunderEvent> PLUNDER_LISTENERS = new CopyOnWriteArrayList<>();
    public static final SkillPlunderEvent SKILL_PLUNDER = (victim, attacker, isSteal, skill) -> {
        for (SkillPlunderEvent listener : PLUNDER_LISTENERS) {
            EventResult result = listener.plunder(victim, attacker, isSteal, skill);
            if (result.interruptsFurtherEvaluation()) return result;
        }
        return EventResult.pass();
    };

    private TensuraSkillEvents() {}

    public interface SkillPlunderEvent {
        EventResult plunder(class_1297 victim, class_1297 attacker, boolean isSteal, Changeable<ManasSkill> skill);
    }
}
