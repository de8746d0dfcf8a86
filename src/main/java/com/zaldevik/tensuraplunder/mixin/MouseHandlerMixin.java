/*
 * Intercepts the targeted scroll method at its start and passes the vertical offset to
 * ClientInputHandler.onMouseScroll. When that call returns true, the original method is cancelled,
 * so that scroll never reaches the game's own handling.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.client.ClientInputHandler;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class MouseHandlerMixin {
    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void onScrollInject(long windowPointer, double xOffset, double yOffset, CallbackInfo ci) {
        // If our ClientInputHandler handles the scroll:
        if (ClientInputHandler.onMouseScroll(yOffset)) {
            ci.cancel();
        }
    }
}
