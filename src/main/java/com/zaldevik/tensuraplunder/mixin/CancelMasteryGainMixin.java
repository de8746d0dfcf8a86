/*
 * Hooks the start of four TensuraSkill methods, both overloads of addMasteryPoint and both of
 * addLearnPoint, and stops them for any class_1657 entity whose MimicryData says it is mimicking.
 * The void mastery methods are cancelled outright, while the learn methods are cancelled with a
 * false result. Entities of other types, and ones with null mimicry data or not mimicking, always
 * reach the original methods.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.TensuraSkill;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Cancels skill mastery and learn points gain while mimicking.
 */
@Mixin(TensuraSkill.class)
public abstract class CancelMasteryGainMixin {

    /**
     * Covers the overload without an amount; the mastery point is simply not added.
     */
    @Inject(method = "addMasteryPoint(Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;Lnet/minecraft/class_1309;)V", at = @At("HEAD"), cancellable = true, remap = false)
    public void cancelMimicryMastery(ManasSkillInstance instance, class_1309 entity, CallbackInfo ci) {
        if (entity instanceof class_1657 player) {
            MimicryData mimicryData = ((IMimicryHolder) player).getMimicryData();
            if (mimicryData != null && mimicryData.isMimicking()) {
                ci.cancel();
            }
        }
    }

    /**
     * Covers the overload taking a double amount; the amount is discarded along with the call.
     */
    @Inject(method = "addMasteryPoint(Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;Lnet/minecraft/class_1309;D)V", at = @At("HEAD"), cancellable = true, remap = false)
    public void cancelMimicryMasteryAmount(ManasSkillInstance instance, class_1309 entity, double amount, CallbackInfo ci) {
        if (entity instanceof class_1657 player) {
            MimicryData mimicryData = ((IMimicryHolder) player).getMimicryData();
            if (mimicryData != null && mimicryData.isMimicking()) {
                ci.cancel();
            }
        }
    }

    /**
     * Forces addLearnPoint to return false, so callers receive false whatever the mode argument
     * is.
     */
    @Inject(method = "addLearnPoint(Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;Lnet/minecraft/class_1309;I)Z", at = @At("HEAD"), cancellable = true, remap = false)
    public void cancelMimicryLearn(ManasSkillInstance instance, class_1309 entity, int mode,
            CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof class_1657 player) {
            MimicryData mimicryData = ((IMimicryHolder) player).getMimicryData();
            if (mimicryData != null && mimicryData.isMimicking()) {
                cir.setReturnValue(false);
            }
        }
    }

    /**
     * Same check for the overload that also takes a double amount; it returns false before the
     * amount is used.
     */
    @Inject(method = "addLearnPoint(Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;Lnet/minecraft/class_1309;ID)Z", at = @At("HEAD"), cancellable = true, remap = false)
    public void cancelMimicryLearnAmount(ManasSkillInstance instance, class_1309 entity, int mode, double amount,
            CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof class_1657 player) {
            MimicryData mimicryData = ((IMimicryHolder) player).getMimicryData();
            if (mimicryData != null && mimicryData.isMimicking()) {
                cir.setReturnValue(false);
            }
        }
    }
}
