/*
 * Cancels class_1308.method_5980 at its start when the new target is a class_1657 entity mimicking
 * a form whose type is field_6302 or field_6300, or whose id is in the tensura namespace, so the
 * rest of method_5980 does not run.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stops mobs from targeting players mimicking certain forms, unless the player attacked the mob last.
 */
@Mixin(class_1308.class)
public class MobTargetMixin {
    @Inject(method = "method_5980", at = @At("HEAD"), cancellable = true)
    private void onSetTarget(class_1309 target, CallbackInfo ci) {
        if (target instanceof class_1657) {
            class_1308 mob = (class_1308) (Object) this;
            // A target equal to the mob's method_6065 entity always gets the original method_5980.
            if (mob.method_6065() == target) return;

            MimicryData data = ((IMimicryHolder) target).getMimicryData();
            if (data != null && data.isMimicking() && data.getActiveForm() != null) {
                class_1299<?> type = class_7923.field_41177.method_17966(data.getActiveForm()).orElse(null);
                // An id missing from field_41177 yields null, and then even a tensura-namespace
                // form is not blocked.
                if (type != null) {
                    if (type.method_5891() == class_1311.field_6302 ||
                            type.method_5891() == class_1311.field_6300 ||
                            data.getActiveForm().method_12836().equals("tensura")) {
                        ci.cancel();
                    }
                }
            }
        }
    }
}
