/*
 * Lets a player fly legitimately while mimicking one of six listed forms; any other form, or no
 * active form, falls through to the original canFlyLegit.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;

import io.github.manasmods.tensura.ability.SkillUtils;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SkillUtils.class, remap = false)
public class SkillUtilsMixin {
    @Inject(method = "canFlyLegit", at = @At("HEAD"), cancellable = true)
    private static void injectCanFlyLegit(class_1657 player, CallbackInfoReturnable<Boolean> cir) {
        // No null check is needed for players mixed with PlayerEntityMixin, because its
        // getMimicryData creates the data on demand.
        MimicryData mimicryData = ((IMimicryHolder) player).getMimicryData();
        if (mimicryData.isMimicking() && mimicryData.getActiveForm() != null) {
            // Only method_12832 of the form id is compared, so a form from any namespace with one
            // of these names also counts.
            String path = mimicryData.getActiveForm().method_12832();
            if (path.equals("army_wasp") || path.equals("winged_cat") || path.equals("charybdis") || path.equals("pegasus") || path.equals("sylphide") || path.equals("megalodon")) {
                cir.setReturnValue(true);
            }
        }
    }
}
