// Stand-in for Tensura's TensuraMobEffects (host).
package io.github.manasmods.tensura.registry.effect;

import net.minecraft.class_1291;

public final class TensuraMobEffects {
    public static final class_1291 MOVEMENT_INTERFERENCE = new class_1291("tensura:movement_interference");

    private TensuraMobEffects() {}

    public static class_1291 getReference(class_1291 effect) { return effect; }
}
