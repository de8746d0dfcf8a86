// Stand-in for Tensura's TensuraMobDropItems (host).
package io.github.manasmods.tensura.registry.item;

import java.util.function.Supplier;

import net.minecraft.class_1792;

public final class TensuraMobDropItems {
    private static final class_1792 SLIME_CORE_ITEM = new class_1792("tensura:slime_core");
    public static final Supplier<class_1792> SLIME_CORE = () -> SLIME_CORE_ITEM;

    private TensuraMobDropItems() {}
}
