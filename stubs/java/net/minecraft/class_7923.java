// Stand-in for Minecraft's Registries (host): the entity type registry, defaulted to the pig.
package net.minecraft;

public final class class_7923 {
    public static final class_2348<class_1299<?>> field_41177 = new class_2348<>("minecraft:pig", class_7924.field_41266);

    private class_7923() {}
}
