// Stand-in for Tensura's TensuraSoundEvents (host).
package io.github.manasmods.tensura.registry.sound;

import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_3414;

public final class TensuraSoundEvents {
    public static final Supplier<class_3414> GENERIC_CAST_FAIL = sound("generic_cast_fail");
    public static final Supplier<class_3414> GENERIC_UNCAST = sound("generic_uncast");
    public static final Supplier<class_3414> INSTANT_MOVE = sound("instant_move");

    private TensuraSoundEvents() {}

    private static Supplier<class_3414> sound(String path) {
        class_3414 sound = new class_3414(class_2960.method_60655("tensura", path));
        return () -> sound;
    }
}
