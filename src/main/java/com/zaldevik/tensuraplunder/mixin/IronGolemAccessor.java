/*
 * Generates a getter and setter for the int field field_6762 on class_1439, for callers that cast
 * an instance to this interface.
 */
package com.zaldevik.tensuraplunder.mixin;

import net.minecraft.class_1439;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the iron golem's attack animation tick.
 */
@Mixin(class_1439.class)
public interface IronGolemAccessor {
    @Accessor("field_6762")
    int getAttackAnimationTick();

    @Accessor("field_6762")
    void setAttackAnimationTick(int tick);
}
