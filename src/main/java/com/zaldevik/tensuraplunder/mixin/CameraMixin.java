/*
 * Runs after the camera's method_19321 finishes for the local client entity field_1724. When
 * ClientMimicryData holds a mock entity for its method_5628 id, it shifts field_18712 vertically
 * through method_19322 by the gap between the mock form's scaled eye height and the entity's own
 * method_5751 value.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;
import com.zaldevik.tensuraplunder.client.ClientMimicryData;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adjusts camera eye height to match mimicked form dimensions.
 */
@Mixin(class_4184.class)
public abstract class CameraMixin {

    @Shadow
    private class_243 field_18712;

    @Shadow
    protected abstract void method_19322(class_243 pos);

    @Inject(method = "method_19321", at = @At("RETURN"))
    private void adjustMimicryCamera(class_1922 level, class_1297 entity, boolean detached, boolean mirrored,
            float partialTick, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && entity == mc.field_1724) {
            class_1309 mockEntity = ClientMimicryData.getMockEntity(mc.field_1724.method_5628());
            if (mockEntity != null) {
                MimicryData data = ((IMimicryHolder) mc.field_1724).getMimicryData();
                float scale = data != null ? data.getMimicryScale() : 1.0f;
                // Missing mimicry data counts as scale 1.0; for example a mock with comp_2186 of
                // 2.0 gives 2.0 × 0.85 = 1.7, and a scale of 0.5 turns that into 0.85.
                float mockBaseEyeHeight = mockEntity.method_5864().method_18386().comp_2186() * 0.85f;
                float targetEyeHeight = mockBaseEyeHeight * scale;
                float playerEyeHeight = mc.field_1724.method_5751();
                double yOffset = targetEyeHeight - playerEyeHeight;
                // With an entity value of 1.62 the offset is 0.85 − 1.62 = −0.77, past the 0.01
                // cut-off; gaps of 0.01 or less leave the camera where it is.
                if (Math.abs(yOffset) > 0.01) {
                    method_19322(field_18712.method_1031(0, yOffset, 0));
                }
            }
        }
    }
}
