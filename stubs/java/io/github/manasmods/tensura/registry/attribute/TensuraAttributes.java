// Stand-in for Tensura's TensuraAttributes (host).
package io.github.manasmods.tensura.registry.attribute;

import net.minecraft.class_1320;

public final class TensuraAttributes {
    public static final class_1320 WIDTH_MULTIPLIER = new class_1320("tensura.width_multiplier", 1.0);

    private TensuraAttributes() {}
}
