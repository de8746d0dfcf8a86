/*
 * Replaces a player's default size with the registered size of the entity type held as the active
 * form in the mimicry attachment, scaled by the mimicry factor. When there is no active mimicry or
 * the form is not a registered entity type, nothing is set and the normal dimensions apply.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.capability.MimicryData;
import com.zaldevik.tensuraplunder.init.AttachmentRegistry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public class EntitySizeMixin {

    @Inject(method = "getDefaultDimensions", at = @At("HEAD"), cancellable = true)
    private void onGetDefaultDimensions(Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
        // The double cast compiles because the mixin class is not Player, and at runtime this is
        // the player.
        Player player = (Player) (Object) this;
        MimicryData data = player.getData(AttachmentRegistry.MIMICRY_DATA);

        if (data != null && data.isMimicking() && data.getActiveForm() != null) {
            // An id that is not registered resolves to null here, and no value is set.
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(data.getActiveForm()).orElse(null);
            if (type != null) {
                float scale = data.getMimicryScale();
                EntityDimensions base = type.getDimensions();
                // The pose is ignored, so every pose gets the same size: a base of 0.6 by 1.8 at
                // scale 2 gives 1.2 by 3.6, and the eye height is 3.06.
                EntityDimensions dim = base.scale(scale);
                // Reapply standard humanoid eye-height ratio so camera follows mimicry scale
                cir.setReturnValue(dim.withEyeHeight(dim.height() * 0.85f));
            }
        }
    }
}
