/*
 * Adjusts which skills StarvedSkill can take and how it learns them. canGain refuses blacklisted
 * skills outright. When the original refuses, it accepts unique skills if either the gluttony or
 * the gourmet config flag is on. Each learnSkill call in onLearnSkill, onHeld and onPressed falls
 * back to PlunderHelper.forceLearnSkill when the normal learn fails.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.config.TensuraPlunderConfig;
import com.zaldevik.tensuraplunder.util.PlunderHelper;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.unique.StarvedSkill;
import io.github.manasmods.tensura.data.TensuraSkillTags;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(StarvedSkill.class)
public abstract class StarvedSkillMixin {

    @Inject(method = "canGain", at = @At("HEAD"), cancellable = true, remap = false)
    private static void onCanGainHead(ManasSkillInstance instance, CallbackInfoReturnable<Boolean> cir) {
        // Returning at HEAD skips both the original and the RETURN hook, so the blacklist wins
        // over the flags below.
        if (TensuraPlunderConfig.INSTANCE.isSkillBlacklisted(instance.getSkill())) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "canGain", at = @At("RETURN"), cancellable = true, remap = false)
    private static void onCanGainReturn(ManasSkillInstance instance, CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValueZ()) {
            // A false result is reconsidered only for skills not tagged NO_PLUNDERING and tagged
            // both SKILLS and UNIQUE_SKILLS.
            if (!instance.is(TensuraSkillTags.NO_PLUNDERING)) {
                if (instance.is(TensuraSkillTags.SKILLS)) {
                    if (instance.is(TensuraSkillTags.UNIQUE_SKILLS)) {
                        boolean canDevour = false;
                        // No owner skill is checked here, and either flag alone is enough; for
                        // example, gluttony off with gourmet on still turns false into true.
                        if (TensuraPlunderConfig.INSTANCE.gluttonyCanDevourUnique) {
                            canDevour = true;
                        }
                        if (TensuraPlunderConfig.INSTANCE.gourmetCanDevourUnique) {
                            canDevour = true;
                        }
                        if (canDevour) {
                            cir.setReturnValue(true);
                        }
                    }
                }
            }
        }
    }

    @Redirect(
            method = "onLearnSkill(Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;Lnet/minecraft/class_1309;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lio/github/manasmods/tensura/ability/SkillHelper;learnSkill(Lnet/minecraft/class_1309;Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;)Z"
            ),
            remap = false
    )
    private boolean redirectStarvedLearnSkillInstance(class_1309 entity, ManasSkillInstance instance) {
        // The instance passed in by onLearnSkill is reused for the fallback, so that same instance
        // is forced in when the normal learn fails.
        boolean success = SkillHelper.learnSkill(entity, instance);
        if (!success) {
            // Plunder logic: bypass restrictions
            success = PlunderHelper.forceLearnSkill(entity, instance);
        }
        return success;
    }

    @Redirect(
            method = { "onHeld", "onPressed" },
            at = @At(
                    value = "INVOKE",
                    target = "Lio/github/manasmods/tensura/ability/SkillHelper;learnSkill(Lnet/minecraft/class_1309;Lio/github/manasmods/manascore/skill/api/ManasSkill;I)Z"
            ),
            remap = false
    )
    private boolean redirectStarvedLearnSkill(class_1309 entity, ManasSkill skill, int flags) {
        // Only a ManasSkill is available here, so the fallback forces a fresh default instance;
        // its result is what onHeld or onPressed sees.
        boolean success = SkillHelper.learnSkill(entity, skill, flags);
        if (!success) {
            // Plunder logic: bypass restrictions
            success = PlunderHelper.forceLearnSkill(entity, skill.createDefaultInstance());
        }
        return success;
    }
}
