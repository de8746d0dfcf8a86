// Stand-in for Minecraft's DynamicRegistryManager (host): the registries a world knows by key, the
// entity types and the skill registry.
package net.minecraft;

import io.github.manasmods.manascore.skill.api.SkillAPI;

import java.util.Optional;

public final class class_5455 implements class_7225.class_7874 {
    public static final class_5455 INSTANCE = new class_5455();

    private class_5455() {}

    @SuppressWarnings("unchecked")
    public <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) {
        if (key.value().equals(class_7924.field_41266.value())) return Optional.of((class_2378<E>) (Object) class_7923.field_41177);
        if (key.value().equals(SkillAPI.getSkillRegistry().key().value())) return Optional.of((class_2378<E>) (Object) SkillAPI.getSkillRegistry());
        return Optional.empty();
    }
}
