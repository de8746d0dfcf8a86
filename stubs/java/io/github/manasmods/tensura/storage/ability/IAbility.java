// Stand-in for Tensura's IAbility (host): the skills an entity has equipped in its slots.
package io.github.manasmods.tensura.storage.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;

public interface IAbility {
    void setAbilitySlot(int slot, ManasSkill skill, int mode);

    ManasSkill getAbilitySlot(int slot);
}
