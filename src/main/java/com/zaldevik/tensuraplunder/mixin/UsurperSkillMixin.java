/*
 * Changes how the Usurper skill decides which skills it may copy or rob, rewrites some of its
 * failure messages, retries failed learns, and puts a random gate on copying unique skills.
 * canCopy and canRob are intercepted before their own body runs. The three redirects each replace
 * one call inside onPressed, robRandomSkill or copyRandomSkill, so they act only while those
 * methods run. Every setting is read from TensuraPlunderConfig.INSTANCE at call time, so config
 * changes take effect on the next use.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.config.TensuraPlunderConfig;
import com.zaldevik.tensuraplunder.event.EntitySpawnHandler;
import com.zaldevik.tensuraplunder.util.PlunderHelper;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.unique.UsurperSkill;
import io.github.manasmods.tensura.data.TensuraSkillTags;
import io.github.manasmods.tensura.event.TensuraSkillEvents;
import io.github.manasmods.tensura.registry.sound.TensuraSoundEvents;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(UsurperSkill.class)
public abstract class UsurperSkillMixin {
    @Unique
    private ManasSkillInstance tensuraplunder$lastCopiedSkill = null;

    /**
     * Setting a return value cancels the original canCopy; returning without one leaves the
     * decision to Usurper's own rule.
     */
    @Inject(method = "canCopy", at = @At("HEAD"), cancellable = true, remap = false)
    private void onCanCopy(ManasSkillInstance instance, CallbackInfoReturnable<Boolean> cir) {
        if (TensuraPlunderConfig.INSTANCE.isSkillBlacklisted(instance.getSkill())) {
            cir.setReturnValue(false);
            return;
        }

        // These skills get no answer here, so the original method judges them and the config flags
        // cannot widen access to them.
        if (instance.isTemporarySkill() || instance.getMastery() < 0 || instance.is(TensuraSkillTags.NO_PLUNDERING)) {
            return;
        }

        boolean isUnique = EntitySpawnHandler.isUniqueSkill(instance.getSkill(), instance);
        boolean isResistance = instance.is(TensuraSkillTags.RESISTANCE_SKILLS);
        boolean isMastered = instance.getMastery() >= 100;
        boolean canCopyUnique = TensuraPlunderConfig.INSTANCE.usurperCanCopyUnique;
        boolean canCopyResistance = TensuraPlunderConfig.INSTANCE.usurperCanCopyResistance;

        // Any one true case yields true. If none matches, no value is set and the original
        // decides, so a non-unique, non-resistance skill at mastery 40 is left to Usurper's own
        // rule rather than refused.
        if (canCopyUnique && isUnique) {
            cir.setReturnValue(true);
        } else if (canCopyResistance && isResistance) {
            cir.setReturnValue(true);
        } else if (isMastered) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Same steps as onCanCopy, but reads the rob flags, so rob and copy permissions are configured
     * separately.
     */
    @Inject(method = "canRob", at = @At("HEAD"), cancellable = true, remap = false)
    private void onCanRob(ManasSkillInstance instance, CallbackInfoReturnable<Boolean> cir) {
        if (TensuraPlunderConfig.INSTANCE.isSkillBlacklisted(instance.getSkill())) {
            cir.setReturnValue(false);
            return;
        }

        if (instance.isTemporarySkill() || instance.getMastery() < 0 || instance.is(TensuraSkillTags.NO_PLUNDERING)) {
            return;
        }

        boolean isUnique = EntitySpawnHandler.isUniqueSkill(instance.getSkill(), instance);
        boolean isResistance = instance.is(TensuraSkillTags.RESISTANCE_SKILLS);
        boolean isMastered = instance.getMastery() >= 100;
        boolean canRobUnique = TensuraPlunderConfig.INSTANCE.usurperCanRobUnique;
        boolean canRobResistance = TensuraPlunderConfig.INSTANCE.usurperCanRobResistance;

        if (canRobUnique && isUnique) {
            cir.setReturnValue(true);
        } else if (canRobResistance && isResistance) {
            cir.setReturnValue(true);
        } else if (isMastered) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Text that does not match one of the keys below, and any call where the level check is true,
     * is still delivered unchanged by the last line.
     */
    @Redirect(method = {"onPressed", "robRandomSkill", "copyRandomSkill"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_43496(Lnet/minecraft/class_2561;)V"), remap = false)
    private void redirectUsurperMessages(class_1309 entity, class_2561 component) {
        // Only a mutable component with translatable contents has a key to inspect; literal texts
        // go straight to the pass-through.
        if (!entity.method_37908().method_8608() && component instanceof class_5250 mutable && mutable.method_10851() instanceof class_2588 translatable) {
            String key = translatable.method_11022();

            // Intercept generic failures and "Already own" failures
            if (key.equals("tensura.ability.activation_failed.plunder.empty") || key.equals("tensura.ability.activation_failed")) {
                // Frame 0 is getStackTrace and frame 1 this handler, so frame 2 is the Usurper
                // method making the call and frame 3 its caller; a match in either reads "Rob
                // failed", and every other case reads "Copy failed".
                boolean isRob = Thread.currentThread().getStackTrace()[2].getMethodName().equals("robRandomSkill") || 
                                Thread.currentThread().getStackTrace()[3].getMethodName().equals("robRandomSkill");
                if (isRob) {
                    entity.method_43496(class_2561.method_43470("Rob failed").method_27692(class_124.field_1061));
                } else {
                    entity.method_43496(class_2561.method_43470("Copy failed").method_27692(class_124.field_1061));
                }
                // Returning here drops the original translated message, so only the replacement is
                // shown.
                return;
            } else if (key.equals("tensura.ability.activation_failed.plunder")) {
                // The first translation argument is taken as the skill name; if it is absent or
                // not a text component, the original message is passed through.
                Object[] args = translatable.method_11023();
                if (args.length > 0 && args[0] instanceof class_2561 skillNameComp) {
                    entity.method_43496(class_2561.method_43470("You Already Have " + skillNameComp.getString()).method_27692(class_124.field_1061));
                    return;
                }
            }
        }
        entity.method_43496(component);
    }

    // Fall back to force-learning when the normal learn call fails
    @Redirect(method = {"robRandomSkill", "copyRandomSkill"}, at = @At(value = "INVOKE", target = "Lio/github/manasmods/tensura/ability/SkillHelper;learnSkill(Lnet/minecraft/class_1309;Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;I)Z"), remap = false)
    private boolean redirectUsurperLearnSkill(class_1309 entity, ManasSkillInstance instance, int mode) {
        // The normal learn runs first with its mode unchanged, and forceLearnSkill is tried only
        // when it fails. If both fail, false is returned and the caller's failure path still runs.
        boolean success = SkillHelper.learnSkill(entity, instance, mode);
        
        if (!success) {
            if (PlunderHelper.forceLearnSkill(entity, instance)) {
                return true;
            }
        }
        return success;
    }

    // Unique skills copied through the plunder event only succeed with the configured chance
    @Redirect(method = "copyRandomSkill", at = @At(value = "INVOKE", target = "Lio/github/manasmods/tensura/event/TensuraSkillEvents$SkillPlunderEvent;plunder(Lnet/minecraft/class_1297;Lnet/minecraft/class_1297;ZLio/github/manasmods/manascore/network/api/util/Changeable;)Ldev/architectury/event/EventResult;"), remap = false)
    private EventResult redirectUsurperCopyPlunder(TensuraSkillEvents.SkillPlunderEvent instance, class_1297 victim, class_1297 attacker, boolean isSteal, Changeable<ManasSkill> changeable) {
        // The original event runs first; a false answer is returned as is and no chance roll is
        // made.
        EventResult result = instance.plunder(victim, attacker, isSteal, changeable);
        if (result.isFalse()) return result;

        // The skill is read back from the Changeable after the event, because listeners may have
        // replaced it.
        ManasSkill skill = changeable.get();
        if (skill != null) {
            // The default instance exists only so isUniqueSkill has an instance to test.
            ManasSkillInstance inst = skill.createDefaultInstance();
            if (EntitySpawnHandler.isUniqueSkill(skill, inst)) {
                // The copy passes only when the roll is below usurperUniqueCopyChance, so a roll
                // of 0.6 against a chance of 0.25 fails.
                if (attacker.method_37908().method_8409().method_43057() >= TensuraPlunderConfig.INSTANCE.usurperUniqueCopyChance) {
                    // A non-living attacker gets no message or sound, but the copy is still
                    // interrupted.
                    if (attacker instanceof class_1309 living) {
                        living.method_43496(class_2561.method_43470("Copy failed").method_27692(class_124.field_1061));
                        living.method_5783(TensuraSoundEvents.GENERIC_CAST_FAIL.get(), 1.0F, 1.0F);
                    }
                    return EventResult.interruptFalse();
                }
            }
        }
        return result;
    }
}
