// Stand-in for ManasCore's SkillStorage (host): the skills an entity has learned, by id.
package io.github.manasmods.manascore.skill.impl;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1309;
import net.minecraft.class_2960;

public class SkillStorage {
    private final class_1309 owner;
    private final Map<class_2960, ManasSkillInstance> skillInstances = new LinkedHashMap<>();

    public SkillStorage(class_1309 owner) { this.owner = owner; }

    public class_1309 getOwner() { return owner; }

    public Collection<ManasSkillInstance> getLearnedSkills() { return new ArrayList<>(skillInstances.values()); }

    public Optional<ManasSkillInstance> getSkill(class_2960 id) { return Optional.ofNullable(skillInstances.get(id)); }

    /** Stores the instance under its skill's id, replacing any there. */
    public void updateSkill(ManasSkillInstance instance, boolean sync) {
        instance.setOwningStorage(this);
        skillInstances.put(instance.getSkill().getRegistryName(), instance);
        markDirty();
    }

    public void forgetSkill(class_2960 id) {
        skillInstances.remove(id);
        markDirty();
    }

    /**
     * Empty in this stub, so neither markDirty nor the sync flag of updateSkill sends anything to
     * clients, unlike ManasCore.
     */
    public void markDirty() { }
}
