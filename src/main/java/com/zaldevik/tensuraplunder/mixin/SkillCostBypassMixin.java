package com.zaldevik.tensuraplunder.mixin;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.TensuraSkill;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TensuraSkill.class)
public abstract class SkillCostBypassMixin {
    
    /**
     * This is one static flag shared by all callers and threads. Nothing here clears it, so
     * whoever sets it must reset it, or every skill costs zero.
     */
    public static boolean isBypassingCost = false;

    @Inject(method = "getMagiculeCost", at = @At("HEAD"), cancellable = true, remap = false)
    public void onGetMagiculeCost(class_1309 livingEntity, ManasSkillInstance instance, int flags, CallbackInfoReturnable<Double> cir) {
        if (isBypassingCost) {
            cir.setReturnValue(0.0);
        }
    }

    @Inject(method = "getAuraCost", at = @At("HEAD"), cancellable = true, remap = false)
    public void onGetAuraCost(class_1309 livingEntity, ManasSkillInstance instance, int flags, CallbackInfoReturnable<Double> cir) {
        if (isBypassingCost) {
            cir.setReturnValue(0.0);
        }
    }
}
