/*
 * Changes GreatSageSkill in three places: canCopy gets an early verdict from the config, and
 * inside onPressed both the learnSkill call and every method_43496 message call are redirected.
 * The learn redirect gates unique skills behind a random roll and falls back to
 * PlunderHelper.forceLearnSkill when the normal learn fails. The message redirect rewrites known
 * failure messages into short plain text on the server side.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.config.TensuraPlunderConfig;
import com.zaldevik.tensuraplunder.event.EntitySpawnHandler;
import com.zaldevik.tensuraplunder.util.PlunderHelper;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.unique.GreatSageSkill;
import io.github.manasmods.tensura.data.TensuraSkillTags;

import net.minecraft.class_124;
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

/**
 * Changes which skills Great Sage can copy and how its copy attempts and messages are handled.
 */
@Mixin(GreatSageSkill.class)
public abstract class GreatSageSkillMixin {

    /**
     * Allows Great Sage to copy unique and resistance skills depending on the config, or any mastered skill.
     * Note: Blacklisted skills are always rejected.
     */
    @Inject(method = "canCopy", at = @At("HEAD"), cancellable = true, remap = false)
    private void onCanCopy(ManasSkillInstance instance, CallbackInfoReturnable<Boolean> cir) {
        if (TensuraPlunderConfig.INSTANCE.isSkillBlacklisted(instance.getSkill())) {
            cir.setReturnValue(false);
            return;
        }

        // Temporary skills, negative mastery and NO_PLUNDERING-tagged skills skip the overrides
        // below and leave the decision to the original canCopy.
        if (!instance.isTemporarySkill() && instance.getMastery() >= 0.0 &&
                !instance.is(TensuraSkillTags.NO_PLUNDERING)) {

            boolean isUnique = EntitySpawnHandler.isUniqueSkill(instance.getSkill(), instance);
            boolean isResistance = instance.is(TensuraSkillTags.RESISTANCE_SKILLS);
            boolean isMastered = instance.getMastery() >= 100.0;

            boolean canCopyUnique = TensuraPlunderConfig.INSTANCE.greatSageCanCopyUnique;
            boolean canCopyResistance = TensuraPlunderConfig.INSTANCE.greatSageCanCopyResistance;

            // Priority checks
            if (canCopyUnique && isUnique) {
                // Only a true result is ever forced here; if none of the three cases matches, the
                // original canCopy decides, for example for a resistance skill at 50 mastery with
                // greatSageCanCopyResistance off.
                cir.setReturnValue(true);
            } else if (canCopyResistance && isResistance) {
                cir.setReturnValue(true);
            } else if (isMastered) {
                cir.setReturnValue(true);
            }
            
        }
    }

    /**
     * Set to true each time onPressed reaches its learnSkill call, before any roll or learning
     * happens.
     */
    @Unique
    private boolean tensuraplunder$attemptedAction = false;

    @Unique
    private boolean tensuraplunder$successAction = false;

    /**
     * Holds the skill most recently passed to the redirected learnSkill call, including null.
     */
    @Unique
    private ManasSkill tensuraplunder$targetSkill = null;

    @Redirect(method = "onPressed", at = @At(value = "INVOKE", target = "Lio/github/manasmods/tensura/ability/SkillHelper;learnSkill(Lnet/minecraft/class_1309;Lio/github/manasmods/manascore/skill/api/ManasSkill;I)Z"), remap = false)
    private boolean redirectGreatSageLearnSkill(class_1309 entity, ManasSkill skill, int mode) {
        tensuraplunder$attemptedAction = true;
        tensuraplunder$targetSkill = skill;

        if (skill != null) {
            ManasSkillInstance inst = skill.createDefaultInstance();
            if (EntitySpawnHandler.isUniqueSkill(skill, inst)) {
                // For a unique skill the roll from method_59922().method_43057() must fall below
                // greatSageUniqueCopyChance: with a chance of 0.25, a roll of 0.6 returns false
                // with no learning attempted, while 0.1 goes on.
                if (entity.method_59922().method_43057() >= TensuraPlunderConfig.INSTANCE.greatSageUniqueCopyChance) {
                    return false;
                }
            }
        }

        boolean success = SkillHelper.learnSkill(entity, skill, mode);

        // If the normal learn fails, a fresh default instance is passed to
        // PlunderHelper.forceLearnSkill and its result is used instead.
        if (!success) {
            success = PlunderHelper.forceLearnSkill(entity, skill.createDefaultInstance());
        }

        if (success) {
            tensuraplunder$successAction = true;
        }
        return success;
    }

    /**
     * Replaces every method_43496 call in onPressed; components not matched below, and any call on
     * a level where method_8608 is true, are sent unchanged at the end.
     */
    @Redirect(method = "onPressed", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_43496(Lnet/minecraft/class_2561;)V"), remap = false)
    private void redirectGreatSageMessages(class_1309 entity, class_2561 component) {
        if (!entity.method_37908().method_8608()) { // We only care about messages on the server
            if (component instanceof class_5250 mutable && mutable.method_10851() instanceof class_2588 translatable) {
                String key = translatable.method_11022();

                // Both the empty-plunder key and the generic activation-failed key become the same
                // field_1061-formatted "Analysis failed" text.
                if (key.equals("tensura.ability.activation_failed.plunder.empty") || key.equals("tensura.ability.activation_failed")) {
                    entity.method_43496(class_2561.method_43470("Analysis failed")
                            .method_27692(class_124.field_1061));
                    return;
                } else if (key.equals("tensura.ability.activation_failed.plunder")) {
                    Object[] args = translatable.method_11023();
                    // The plunder key's first argument is taken as the skill name; if it is
                    // missing or not a class_2561, the original message is sent instead.
                    if (args.length > 0 && args[0] instanceof class_2561 skillNameComp) {
                        entity.method_43496(class_2561.method_43470("You Already Have " + skillNameComp.getString())
                                .method_27692(class_124.field_1061));
                        return;
                    }
                }
            }
        }
        entity.method_43496(component);
    }
}
