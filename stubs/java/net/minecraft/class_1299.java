// Stand-in for Minecraft's EntityType (host): creates entities and knows their size, health, group, name and tags.
package net.minecraft;

import java.util.Set;

public class class_1299<T extends class_1297> {
    public interface Factory<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static final class_1299<class_1657> PLAYER = register("minecraft:player", "Player", null, class_1311.field_17715, 0.6F, 1.8F, 20);
    public static final class_1299<class_1308> PIG = register("minecraft:pig", "Pig", class_1308::new, class_1311.field_6300, 0.9F, 0.9F, 10);
    public static final class_1299<class_1308> ZOMBIE = register("minecraft:zombie", "Zombie", class_1308::new, class_1311.field_6302, 0.6F, 1.95F, 20);
    public static final class_1299<class_1308> BAT = register("minecraft:bat", "Bat", class_1308::new, class_1311.field_6303, 0.5F, 0.9F, 6);
    public static final class_1299<class_1308> BLAZE = register("minecraft:blaze", "Blaze", class_1308::new, class_1311.field_6302, 0.6F, 1.8F, 20);
    public static final class_1299<class_1308> SQUID = register("minecraft:squid", "Squid", class_1308::new, class_1311.field_6303, 0.8F, 0.8F, 10);
    public static final class_1299<class_1646> VILLAGER = register("minecraft:villager", "Villager", class_1646::new, class_1311.field_17715, 0.6F, 1.95F, 20);
    public static final class_1299<class_1439> IRON_GOLEM = register("minecraft:iron_golem", "Iron Golem", class_1439::new, class_1311.field_17715, 1.4F, 2.7F, 100);
    public static final class_1299<class_1671> FIREWORK_ROCKET = register("minecraft:firework_rocket", "Firework Rocket", null, class_1311.field_17715, 0.25F, 0.25F, 0);

    private final Factory<T> factory;
    private final class_1311 spawnGroup;
    private final class_4048 dimensions;
    /**
     * This stub keeps base max health on the type; the game takes it from the default attribute
     * registry.
     */
    private final double maxHealth;
    private final String nameKey;
    private final Set<String> tags;

    private class_1299(Factory<T> factory, class_1311 spawnGroup, class_4048 dimensions, double maxHealth, String nameKey, Set<String> tags) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.dimensions = dimensions;
        this.maxHealth = maxHealth;
        this.nameKey = nameKey;
        this.tags = tags;
    }

    /** Registers a type under its id with its English name; tags are given as "ns:path". */
    public static <T extends class_1297> class_1299<T> register(String id, String name, Factory<T> factory, class_1311 group,
            float width, float height, double maxHealth, String... tags) {
        class_2960 key = class_2960.method_60654(id);
        String nameKey = "entity." + key.method_12836() + "." + key.method_12832();
        class_2477.add(nameKey, name);
        return class_7923.field_41177.register(key,
                new class_1299<>(factory, group, class_4048.of(width, height), maxHealth, nameKey, Set.of(tags)));
    }

    /** A new entity of this type in the world, not yet added to it; null for types that can't be summoned. */
    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }

    public class_4048 method_18386() { return dimensions; }

    public class_1311 method_5891() { return spawnGroup; }

    public class_2561 method_5897() { return class_2561.method_43471(nameKey); }

    /**
     * In this stub tags are a fixed set given at registration and compared as "ns:path" strings;
     * the game looks them up through the registry entry, where data packs fill them.
     */
    public boolean method_20210(class_6862<class_1299<?>> tag) { return tags.contains(tag.id().toString()); }

    public double maxHealth() { return maxHealth; }
}
