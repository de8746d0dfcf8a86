// Stand-in for Tensura's TensuraStorages (host): each entity's existence and ability storage.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.tensura.storage.ability.AbilityStorage;
import io.github.manasmods.tensura.storage.ability.IAbility;
import io.github.manasmods.tensura.storage.ep.ExistenceStorage;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1309;

public final class TensuraStorages {
    private static final Map<class_1309, IExistence> EXISTENCE = new WeakHashMap<>();
    private static final Map<class_1309, IAbility> ABILITIES = new WeakHashMap<>();

    private TensuraStorages() {}

    public static IExistence getExistenceFrom(class_1309 entity) { return EXISTENCE.computeIfAbsent(entity, e -> new ExistenceStorage()); }

    public static IAbility getAbilityFrom(class_1309 entity) { return ABILITIES.computeIfAbsent(entity, e -> new AbilityStorage()); }
}
