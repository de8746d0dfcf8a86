/*
 * Intercepts SkillHelper.learnSkill for a ManasSkillInstance at its start and, when the config
 * lists the instance's skill as blacklisted, makes the call return false before its body runs.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.config.TensuraPlunderConfig;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillHelper;

import net.minecraft.class_1309;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Prevents blacklisted skills from being learned.
 */
@Mixin(SkillHelper.class)
public abstract class BlacklistMixin {

    @Inject(method = "learnSkill(Lnet/minecraft/class_1309;Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;ILnet/minecraft/class_5250;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private static void onLearnSkillCheckBlacklist(class_1309 entity, ManasSkillInstance instance, int mode,
            class_5250 component, CallbackInfoReturnable<Boolean> cir) {
        // A null instance or a null skill skips the config check and lets learnSkill run as usual;
        // setting a return value on this cancellable callback also cancels the rest of the method.
        if (instance != null && instance.getSkill() != null) {
            if (TensuraPlunderConfig.INSTANCE.isSkillBlacklisted(instance.getSkill())) {
                cir.setReturnValue(false);
            }
        }
    }
}
