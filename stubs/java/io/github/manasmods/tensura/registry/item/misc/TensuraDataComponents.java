// Stand-in for Tensura's TensuraDataComponents (host).
package io.github.manasmods.tensura.registry.item.misc;

import java.util.function.Supplier;

import net.minecraft.class_9331;

public final class TensuraDataComponents {
    private static final class_9331<Boolean> DUMMY = new class_9331<>("tensura:dummy_item");
    /** Marks an item stack that a form lends and takes back. */
    public static final Supplier<class_9331<Boolean>> DUMMY_ITEM = () -> DUMMY;

    private TensuraDataComponents() {}
}
