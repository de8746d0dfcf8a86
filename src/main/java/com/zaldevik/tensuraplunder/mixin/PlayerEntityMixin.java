/*
 * Gives each instance of the mixed-in player class its own MimicryData through IMimicryHolder and
 * ties that data into the entity's life cycle. Every tick first calls MimicryTickHandler. Saving
 * and loading keep the data under the TensuraPlunderMimicry key of the entity tag. The
 * default-dimensions query is overridden while a form is active. All hooks reach the data through
 * getMimicryData, which creates it on first use.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;
import com.zaldevik.tensuraplunder.event.MimicryTickHandler;

import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public class PlayerEntityMixin implements IMimicryHolder {

    @Unique
    private MimicryData mimicryData = null;

    @Override
    public MimicryData getMimicryData() {
        // The data is created lazily, so this getter never returns null, and callers such as
        // SkillUtilsMixin can skip a null check.
        if (mimicryData == null) {
            mimicryData = new MimicryData();
        }
        return mimicryData;
    }

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        MimicryTickHandler.onPlayerTick((class_1657)(Object)this);
    }

    @Inject(method = "method_5749", at = @At("RETURN"))
    private void readMimicryData(class_2487 tag, CallbackInfo ci) {
        // A tag without the key leaves the in-memory data unchanged.
        if (tag.method_10545("TensuraPlunderMimicry")) {
            getMimicryData().readNbt(((class_1657)(Object)this).method_56673(), tag.method_10562("TensuraPlunderMimicry"));
        }
    }

    @Inject(method = "method_5652", at = @At("RETURN"))
    private void writeMimicryData(class_2487 tag, CallbackInfo ci) {
        class_2487 mimicryTag = new class_2487();
        getMimicryData().writeNbt(((class_1657)(Object)this).method_56673(), mimicryTag);
        // This runs at RETURN, after the original save has filled the tag, and the tag is written
        // even when nothing is being mimicked.
        tag.method_10566("TensuraPlunderMimicry", mimicryTag);
    }

    @Inject(method = "method_55694", at = @At("HEAD"), cancellable = true)
    private void onGetDefaultDimensions(class_4050 pose, CallbackInfoReturnable<class_4048> cir) {
        MimicryData data = this.getMimicryData();
        if (data != null && data.isMimicking() && data.getActiveForm() != null) {
            // An active form id that is not in the registry leaves the original dimensions in
            // place.
            class_1299<?> type = class_7923.field_41177.method_17966(data.getActiveForm()).orElse(null);
            if (type != null) {
                float scale = data.getMimicryScale();
                class_4048 dim = type.method_18386().method_18383(scale);
                // The form type's dimensions are scaled by the mimicry scale, then comp_2186 times
                // 0.85 is passed to method_55685; for example, a value of 2.0 becomes 1.7.
                cir.setReturnValue(dim.method_55685(dim.comp_2186() * 0.85F));
            }
        }
    }
}
