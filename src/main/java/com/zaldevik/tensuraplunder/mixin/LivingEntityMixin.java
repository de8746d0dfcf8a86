/*
 * Adds a persistent checkedUnique flag to every class_1309 through IMobCheck, saved under
 * tensuraplunder:checked_unique by the method_5652 hook and restored by the method_5749 hook. It
 * also blocks class_1308 mobs from attacking class_1657 entities in certain mimicked forms.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.IMobCheck;
import com.zaldevik.tensuraplunder.capability.MimicryData;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stores whether the entity was already checked for unique skills and keeps mobs from attacking mimicking players.
 */
@Mixin(class_1309.class)
public class LivingEntityMixin implements IMobCheck {

    @Unique
    private boolean checkedUnique = false;

    @Override
    public boolean hasCheckedUnique() {
        return checkedUnique;
    }

    @Override
    public void setCheckedUnique(boolean checked) {
        this.checkedUnique = checked;
    }

    @Inject(method = "method_5749", at = @At("RETURN"))
    private void onReadAdditionalSaveData(class_2487 nbt, CallbackInfo ci) {
        // The key is read only when present, so entities saved without it keep the false default.
        if (nbt.method_10545("tensuraplunder:checked_unique")) {
            this.checkedUnique = nbt.method_10577("tensuraplunder:checked_unique");
        }
    }

    @Inject(method = "method_5652", at = @At("RETURN"))
    private void onAddAdditionalSaveData(class_2487 nbt, CallbackInfo ci) {
        nbt.method_10556("tensuraplunder:checked_unique", this.checkedUnique);
    }

    /**
     * Prevents mobs from starting a fight with a player mimicking certain forms,
     * unless the player attacked the mob last.
     */
    @Inject(method = "method_18395(Lnet/minecraft/class_1309;)Z", at = @At("HEAD"), cancellable = true)
    private void onCanAttack(class_1309 target, CallbackInfoReturnable<Boolean> cir) {
        // Only class_1308 instances checking a class_1657 target are filtered; any other pair gets
        // the original method_18395 result.
        if ((Object) this instanceof class_1308 mob) {
            if (target instanceof class_1657) {
                // When the target is the mob's method_6065 entity, the check is skipped and the
                // original runs.
                if (mob.method_6065() == target) return;

                MimicryData data = ((IMimicryHolder) target).getMimicryData();
                if (data != null && data.isMimicking() && data.getActiveForm() != null) {
                    // The active form id is looked up in field_41177; an unknown id gives null and
                    // leaves the attack allowed.
                    class_1299<?> type = class_7923.field_41177.method_17966(data.getActiveForm()).orElse(null);

                    // A type whose method_5891 is field_6302 or field_6300, or any form in the
                    // tensura namespace, makes method_18395 return false.
                    if (type != null && (type.method_5891() == class_1311.field_6302 ||
                            type.method_5891() == class_1311.field_6300 ||
                            data.getActiveForm().method_12836().equals("tensura"))) {
                        cir.setReturnValue(false);
                    }
                }
            }
        }
    }

}
