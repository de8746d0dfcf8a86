// Stand-in for ManasCore's SkillAPI (host): the skill registry and each entity's skill storage.
package io.github.manasmods.manascore.skill.api;

import dev.architectury.registry.registries.Registrar;

import io.github.manasmods.manascore.skill.impl.SkillStorage;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public final class SkillAPI {
    private static final Registrar<ManasSkill> REGISTRY = new Registrar<>(class_5321.method_29180(class_2960.method_60655("manascore", "skills")));
    /**
     * Kept only in memory here and never saved with the entity, as ManasCore does.
     */
    private static final Map<class_1309, SkillStorage> STORAGES = new WeakHashMap<>();

    private SkillAPI() {}

    public static Registrar<ManasSkill> getSkillRegistry() { return REGISTRY; }

    public static SkillStorage getSkillsFrom(class_1309 entity) { return STORAGES.computeIfAbsent(entity, SkillStorage::new); }
}
