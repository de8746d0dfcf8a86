/*
 * Widens what the PredatorMistProjectile may devour and where the devoured skills and creature
 * forms end up. canDevour is first vetoed for blacklisted skills. If the original still refuses,
 * unique skills are reopened when the owner's own skill and its config flag allow it. Failed
 * learnSkill calls inside the two devour methods fall back to PlunderHelper.forceLearnSkill. The
 * start of devourAllSkills records the target's appearance NBT as a mimicry variant on the owning
 * player.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.TensuraPlunder;
import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;
import com.zaldevik.tensuraplunder.config.TensuraPlunderConfig;
import com.zaldevik.tensuraplunder.util.PlunderHelper;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.data.TensuraSkillTags;
import io.github.manasmods.tensura.entity.magic.beam.PredatorMistProjectile;
import io.github.manasmods.tensura.entity.template.subclass.ILivingPartEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PredatorMistProjectile.class)
public abstract class PredatorMistProjectileMixin {

    @Shadow
    protected abstract ManasSkillInstance getSkillInstance(class_1309 livingEntity);

    @Inject(method = "canDevour", at = @At("HEAD"), cancellable = true, remap = false)
    private void onCanDevourHead(ManasSkillInstance skill, float health, CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value at HEAD returns at once, so the RETURN hook below never runs and
        // a blacklisted skill stays refused.
        if (TensuraPlunderConfig.INSTANCE.isSkillBlacklisted(skill.getSkill())) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "canDevour", at = @At("RETURN"), cancellable = true, remap = false)
    private void onCanDevourReturn(ManasSkillInstance skill, float health, CallbackInfoReturnable<Boolean> cir) {
        // Only a false result is reconsidered; a true result from the original is kept.
        if (!cir.getReturnValueZ()) {
            // A skill must pass every gate here before going further: permanent, mastery not
            // negative, not tagged NO_PLUNDERING or BATTLEWILL, and tagged as unique. Anything
            // else keeps the false result.
            if (!skill.isTemporarySkill() && skill.getMastery() >= 0.0 && !skill.is(TensuraSkillTags.NO_PLUNDERING)) {
                if (!skill.is(TensuraSkillTags.BATTLEWILL)) {
                    if (skill.is(TensuraSkillTags.UNIQUE_SKILLS)) {
                        // The decision depends on the owner's own skill, read through the shadowed
                        // getSkillInstance; an owner that is not a class_1309 keeps the false
                        // result.
                        class_1297 owner = ((class_1676)(Object)this).method_24921();
                        if (owner instanceof class_1309 living) {
                            ManasSkillInstance mySkill = getSkillInstance(living);
                            if (mySkill != null && mySkill.getSkill() != null) {
                                class_2960 id = mySkill.getSkill().getRegistryName();
                                if (id != null) {
                                    String idStr = id.toString();
                                    // Each owner skill id has its own config flag. For example, an
                                    // owner holding tensura:gluttony with gluttonyCanDevourUnique
                                    // set turns false into true, while tensura:predator with its
                                    // flag off stays false. Other ids never qualify.
                                    boolean canDevour = false;
                                    if (idStr.equals("tensura:predator") && TensuraPlunderConfig.INSTANCE.predatorCanDevourUnique) {
                                        canDevour = true;
                                    }
                                    if (idStr.equals("tensura:gluttony") && TensuraPlunderConfig.INSTANCE.gluttonyCanDevourUnique) {
                                        canDevour = true;
                                    }
                                    if (idStr.equals("tensura:gourmet") && TensuraPlunderConfig.INSTANCE.gourmetCanDevourUnique) {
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
            }
        }
    }

    @Redirect(
            method = { "devourAllSkills", "devourRandomSkill" },
            at = @At(
                    value = "INVOKE",
                    target = "Lio/github/manasmods/tensura/ability/SkillHelper;learnSkill(Lnet/minecraft/class_1309;Lio/github/manasmods/manascore/skill/api/ManasSkill;I)Z"
            ),
            remap = false
    )
    private boolean redirectPredatorLearnSkill(class_1309 entity, ManasSkill skill, int flags) {
        // Applies to every learnSkill(entity, skill, flags) call in devourAllSkills and
        // devourRandomSkill. The normal path is tried first, and only its failure triggers
        // forceLearnSkill with a fresh default instance, whose result the caller then sees.
        boolean success = SkillHelper.learnSkill(entity, skill, flags);
        if (!success) {
            success = PlunderHelper.forceLearnSkill(entity, skill.createDefaultInstance());
        }
        return success;
    }

    @Inject(method = "devourAllSkills", at = @At("HEAD"))
    private void onDevourComplete(class_1309 target, class_1309 owner, CallbackInfo ci) {
        // Runs at the start of devourAllSkills, before any skill is taken, and only for a
        // class_3222 owner whose world's method_8608 is false.
        if (owner instanceof class_3222 player) {
            if (!player.method_37908().method_8608()) {
                ManasSkillInstance mySkill = getSkillInstance(owner);
                if (mySkill != null && mySkill.getSkill() != null) {
                    class_2960 id = mySkill.getSkill().getRegistryName();
                    // An owner whose skill is tensura:gourmet records no form.
                    if (id != null && id.toString().equals("tensura:gourmet")) {
                        return;
                    }
                }

                // The target is replaced by checkForHead's result before its type id and NBT are
                // read; reassigning the parameter does not change what devourAllSkills itself
                // uses.
                target = ILivingPartEntity.checkForHead(target);
                MimicryData data = ((IMimicryHolder) player).getMimicryData();

                class_2960 typeId = class_7923.field_41177.method_10221(target.method_5864());

                if (data != null) {
                    // This is checked before addVariant, so the message below appears only for a
                    // type that was not yet unlocked.
                    boolean wasUnlocked = data.getUnlockedForms().contains(typeId);
                    class_2487 fullTag = new class_2487();
                    // The whole entity is saved into a scratch tag; only listed keys present there
                    // are copied, and missing keys are skipped.
                    target.method_5647(fullTag);
                    class_2487 visualTag = new class_2487();
                    // Only the appearance-related keys are copied into the stored variant
                    String[] visualKeys = {
                        "Variant", "variant", "VillagerData",
                        "Color", "color", "Type", "type", "Profession", "Texture", "Markings",
                        "collar_color", "Saddle", "Sheared", "Size", "Gender",
                        "Skin", "Hair", "FacialHair", "HairColor", "Top", "TopColor", "Bottom", "BottomColor",
                        "Linage", "Horn", "SecondHorn", "ThirdHorn", "HornColor",
                        "EyePupilColor", "EyeOuterColor", "ThirdEyePupilColor", "ThirdEyeOuterColor", "EyeBrow", "EyeLiner", "EyeLinerColor",
                        "Wings", "NeckAccessory"
                    };
                    for (String key : visualKeys) {
                        if (fullTag.method_10545(key)) {
                            visualTag.method_10566(key, fullTag.method_10580(key));
                        }
                    }
                    // The variant is stored even when the type was already unlocked.
                    data.addVariant(typeId, visualTag);
                    // The chat message also requires the MIMICRY_ENABLED game rule in the target's
                    // world.
                    if (!wasUnlocked && target.method_37908().method_8450().method_8355(TensuraPlunder.MIMICRY_ENABLED)) {
                        player.method_43496(class_2561.method_43470("§6Finished analysis, new entity available: " + target.method_5864().method_5897().getString()));
                    }
                }
            }
        }
    }
}
