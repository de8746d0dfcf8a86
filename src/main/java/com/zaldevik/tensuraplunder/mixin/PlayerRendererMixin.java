/*
 * Forwards the start of each matched player render call to ClientRenderHandler.onRenderPlayerPre
 * together with the callback, so that handler can cancel the original render. The wildcard names
 * match those methods with any descriptor.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.client.ClientRenderHandler;

import net.minecraft.class_1007;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public class PlayerRendererMixin {

    @Inject(
            method = {"method_3936*", "method_4054*", "method_4215*"},
            at = @At("HEAD"),
            cancellable = true
    )
    private void onRenderPre(class_742 abstractClientPlayer, float yaw, float partialTicks, class_4587 poseStack, class_4597 multiBufferSource, int packedLight, CallbackInfo ci) {
        // The yaw argument is not forwarded.
        ClientRenderHandler.onRenderPlayerPre(abstractClientPlayer, partialTicks, poseStack, multiBufferSource, packedLight, ci);
    }
}
