/*
 * Hooks the start of class_897's method_3926 and hands the class_1297 entity and the cancellable
 * callback to ClientRenderHandler.onRenderNameTag, which decides whether the original body runs.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.client.ClientRenderHandler;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the client render handler cancel name tag rendering.
 */
@Mixin(class_897.class)
public class EntityRendererMixin {

    @Inject(method = "method_3926", at = @At("HEAD"), cancellable = true)
    private void onRenderNameTag(class_1297 entity, class_2561 component, class_4587 poseStack,
            class_4597 multiBufferSource, int packedLight, float partialTick,
            CallbackInfo ci) {
        // Only the entity and callback are forwarded; component, poseStack, multiBufferSource,
        // packedLight and partialTick are ignored here.
        ClientRenderHandler.onRenderNameTag(entity, ci);
    }
}
