/*
 * Makes the magicule and aura cost getters of TensuraSkill return 0.0 before their own logic runs,
 * for every call made while the shared static flag SkillCostBypass.isBypassingCost is true. Code
 * that sets the flag around a skill use gets that use for free. If the flag is left set, every
 * cost lookup keeps returning 0.0.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.util.SkillCostBypass;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.TensuraSkill;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TensuraSkill.class)
public abstract class SkillCostBypassMixin {

    @Inject(method = "getMagiculeCost", at = @At("HEAD"), cancellable = true, remap = false)
    public void onGetMagiculeCost(class_1309 livingEntity, ManasSkillInstance instance, int flags, CallbackInfoReturnable<Double> cir) {
        if (SkillCostBypass.isBypassingCost) {
            cir.setReturnValue(0.0);
        }
    }

    @Inject(method = "getAuraCost", at = @At("HEAD"), cancellable = true, remap = false)
    public void onGetAuraCost(class_1309 livingEntity, ManasSkillInstance instance, int flags, CallbackInfoReturnable<Double> cir) {
        if (SkillCostBypass.isBypassingCost) {
            cir.setReturnValue(0.0);
        }
    }
}
