/*
 * Exposes getters and setters for three float fields of class_8080, called speedOld, speed and
 * position here, so other code can read and overwrite them directly.
 */
package com.zaldevik.tensuraplunder.mixin;

import net.minecraft.class_8080;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_8080.class)
public interface WalkAnimationStateAccessor {
    @Accessor("field_42109")
    void setSpeedOld(float speedOld);
    @Accessor("field_42109")
    float getSpeedOld();

    @Accessor("field_42110")
    void setSpeed(float speed);
    @Accessor("field_42110")
    float getSpeed();

    @Accessor("field_42111")
    void setPosition(float position);
    @Accessor("field_42111")
    float getPosition();
}
