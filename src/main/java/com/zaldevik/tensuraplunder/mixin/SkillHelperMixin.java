/*
 * Turns a failed learnSkill into a success when the call comes from Great Sage, Starved or Usurper
 * skill code. After the original returns false, the call stack is scanned by class name. On a
 * match, the instance is put straight into the entity's SkillStorage map by reflection, the owner
 * is told about the new skill, and true is returned.
 */
package com.zaldevik.tensuraplunder.mixin;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.tensura.ability.SkillHelper;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SkillHelper.class)
public abstract class SkillHelperMixin {

    @Inject(method = "learnSkill(Lnet/minecraft/class_1309;Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;ILnet/minecraft/class_5250;)Z", at = @At("RETURN"), cancellable = true, remap = false)
    private static void onLearnSkillReturn(class_1309 entity, ManasSkillInstance instance, int flags, class_5250 learnText, CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValueZ()) {
            // Check if it's being called from Great Sage, Starved, or Usurper
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            boolean isPlunder = false;
            // Only the 15 innermost frames are read, and these include getStackTrace and this
            // handler, so a caller deeper than that is not detected. Matching is by substring, so
            // any class whose name contains these words counts.
            for (int i = 0; i < Math.min(15, stack.length); i++) {
                String cls = stack[i].getClassName();
                if (cls.contains("GreatSageSkill") || cls.contains("StarvedSkill") || cls.contains("UsurperSkill")
                        || cls.contains("GreatSageSkillMixin") || cls.contains("UsurperSkillMixin")) {
                    isPlunder = true;
                    break;
                }
            }

            if (isPlunder) {
                try {
                    // Force the instance directly into the entity's skill storage
                    SkillStorage storage = SkillAPI.getSkillsFrom(entity);
                    // If a skill with the same registry name is already held, it is left alone and
                    // the false result stays.
                    if (storage != null && !storage.getSkill(instance.getSkill().getRegistryName()).isPresent()) {
                        instance.setOwningStorage(storage);

                        // Add to skill map directly since we bypass learnSkill
                        Field skillsField = SkillStorage.class.getDeclaredField("skillInstances");
                        // skillInstances is reached by reflection, so if that field is absent,
                        // getDeclaredField throws; the catch prints it and the false result stays.
                        skillsField.setAccessible(true);
                        Map<class_2960, ManasSkillInstance> map = (Map<class_2960, ManasSkillInstance>) skillsField.get(storage);
                        map.put(instance.getSkill().getRegistryName(), instance);
                        
                        storage.markDirty();
                        // With no owner, the skill is still stored and true is returned, but
                        // onLearnSkill and any message are skipped.
                        if (storage.getOwner() != null) {
                            instance.onLearnSkill(storage.getOwner());
                            
                            // The caller's learnText is sent when given; otherwise a translatable
                            // tensura.ability.success.plunder message naming the skill is built.
                            // Only class_3222 owners receive either one.
                            if (learnText != null && storage.getOwner() instanceof class_3222 serverPlayer) {
                                serverPlayer.method_43496(learnText);
                            } else if (learnText == null && storage.getOwner() instanceof class_3222 serverPlayer) {
                                serverPlayer.method_43496(class_2561.method_43469("tensura.ability.success.plunder", instance.getSkill().getName()).method_27692(class_124.field_1060));
                            }
                        }
                        cir.setReturnValue(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
