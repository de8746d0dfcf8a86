// Stand-in for Tensura's AbilityStorage (host): equipped skills by slot.
package io.github.manasmods.tensura.storage.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;

import java.util.HashMap;
import java.util.Map;

public class AbilityStorage implements IAbility {
    private final Map<Integer, ManasSkill> slots = new HashMap<>();

    @Override public void setAbilitySlot(int slot, ManasSkill skill, int mode) { slots.put(slot, skill); }

    @Override public ManasSkill getAbilitySlot(int slot) { return slots.get(slot); }

    public void markDirty() { }
}
