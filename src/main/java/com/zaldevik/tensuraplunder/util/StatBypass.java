/*
 * Grants or clears one fixed, very large flat bonus on a Minecraft attribute, ignoring null
 * instances.
 */
package com.zaldevik.tensuraplunder.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Adds or removes a large transient flat modifier on an attribute.
 */
public final class StatBypass {
    /**
     * Shared by add and remove, so repeated adds update one modifier instead of stacking, and
     * remove clears exactly that one.
     */
    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("tensuraplunder", "mimicry_stat_bypass");
    private static final double AMOUNT = 100_000_000.0D;

    private StatBypass() {}

    public static void add(AttributeInstance attr) {
        if (attr == null) return;
        // Transient modifiers are not saved with the entity's data.
        attr.addOrUpdateTransientModifier(
                new AttributeModifier(ID, AMOUNT, AttributeModifier.Operation.ADD_VALUE));
    }

    public static void remove(AttributeInstance attr) {
        if (attr == null) return;
        attr.removeModifier(ID);
    }
}
