/*
 * Skips the whole applyCastingVisual call of Magic for a class_1657 entity whose MimicryData
 * reports it is mimicking, so no casting visual is applied while a form is active.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.magic.Magic;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Magic.class)
public abstract class ApplyCastingVisualMixin {

    @Inject(method = "applyCastingVisual(Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;Lnet/minecraft/class_1309;II)V", at = @At("HEAD"), cancellable = true, remap = false)
    protected void cancelMimicryCastingVisual(ManasSkillInstance instance, class_1309 entity, int heldTicks, int mode,
            CallbackInfo ci) {
        // Only class_1657 entities are checked; any other entity, or one with null mimicry data or
        // not mimicking, gets the original visual unchanged.
        if (entity instanceof class_1657 player) {
            MimicryData mimicryData = ((IMimicryHolder) player).getMimicryData();
            if (mimicryData != null && mimicryData.isMimicking()) {
                ci.cancel();
            }
        }
    }
}
