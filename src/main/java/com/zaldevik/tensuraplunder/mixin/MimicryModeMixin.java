/*
 * Intercepts onPressed of both PredatorSkill and GluttonySkill and takes over the press in mimicry
 * mode: mode 3 for a skill whose registry path is predator, mode 2 for gluttony. For a class_3222
 * entity it then reverts an active form, opens the form menu with the unlocked forms, or reports
 * that none are unlocked. Reverting undoes the form's effects on the server, then sends the
 * cleared state to the player and its trackers.
 */
package com.zaldevik.tensuraplunder.mixin;

import com.zaldevik.tensuraplunder.TensuraPlunder;
import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;
import com.zaldevik.tensuraplunder.network.S2COpenMimicryMenuPacket;
import com.zaldevik.tensuraplunder.network.S2CSyncMimicryDataPacket;
import com.zaldevik.tensuraplunder.network.S2CSyncScalePacket;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.unique.GluttonySkill;
import io.github.manasmods.tensura.ability.skill.unique.PredatorSkill;
import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;

import java.util.ArrayList;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Handles the Mimicry mode of Predator and Gluttony: reverts an active form or opens the form menu.
 */
@Mixin(value = { PredatorSkill.class, GluttonySkill.class }, remap = false)
public class MimicryModeMixin {

    @Inject(method = "onPressed", at = @At("HEAD"), cancellable = true)
    private void interceptMimicryPressed(ManasSkillInstance instance, class_1309 entity, int keyNumber,
            int mode, CallbackInfo ci) {
        boolean isMimicryMode = false;
        // A skill with no registry name is never treated as mimicry mode, so its press reaches the
        // original onPressed.
        if (instance.getSkill().getRegistryName() != null) {
            String skillName = instance.getSkill().getRegistryName().method_12832();
            if (skillName.equals("predator") && mode == 3) isMimicryMode = true;
            else if (skillName.equals("gluttony") && mode == 2) isMimicryMode = true;
        }

        if (isMimicryMode) {
            if (entity instanceof class_3222 player) {
                // When TensuraPlunder.MIMICRY_ENABLED reads false for the level, the press is
                // cancelled with only a message.
                if (!player.method_37908().method_8450().method_8355(TensuraPlunder.MIMICRY_ENABLED)) {
                    player.method_43496(class_2561.method_43470("§cMimicry is disabled on this server."));
                    ci.cancel();
                    return;
                }
                MimicryData data = ((IMimicryHolder) player).getMimicryData();
                if (data.isMimicking()) {
                    // Revert
                    data.setMimicking(false);
                    data.setActiveForm(null);

                    // The mimicry_health modifier is removed before method_6033 is given
                    // method_6063, so the value set is read after the modifier is gone.
                    class_1324 healthAttr = player.method_5996(class_5134.field_23716);
                    if (healthAttr != null) {
                        healthAttr.method_6200(class_2960.method_60655("tensuraplunder", "mimicry_health"));
                        player.method_6033(player.method_6063()); // Sync Current Health back to Max
                    }

                    // Remove dummy items from all equipment slots
                    for (class_1304 slot : class_1304.values()) {
                        class_1799 item = player.method_6118(slot);
                        // Boolean.TRUE.equals also treats a stack with no DUMMY_ITEM component as
                        // not dummy, so only stacks marked true are cleared to field_8037.
                        if (!item.method_7960() && Boolean.TRUE.equals(item.method_57824(TensuraDataComponents.DUMMY_ITEM.get()))) {
                            player.method_5673(slot, class_1799.field_8037);
                        }
                    }

                    class_1324 scaleAttr = player.method_5996(class_5134.field_47760);
                    if (scaleAttr != null) {
                        // The base value goes back to 1.0 and the same 1.0f is sent to each
                        // tracking player and, separately, to the player itself, so clients hold
                        // the same value as the server.
                        scaleAttr.method_6192(1.0);
                        // Sync scale to clients
                        for (class_3222 p : PlayerLookup.tracking(player)) {
                            ServerPlayNetworking.send(p, new S2CSyncScalePacket(player.method_5628(), 1.0f));
                        }
                        ServerPlayNetworking.send(player, new S2CSyncScalePacket(player.method_5628(), 1.0f));
                    }

                    player.method_18382();
                    if (!player.method_7337() && !player.method_7325()) {
                        player.method_31549().field_7478 = false;
                        player.method_31549().field_7479 = false;
                        player.method_7355();
                    }

                    // Particle burst on reverting
                    if (player.method_37908() instanceof class_3218 serverLevel) {
                        // Both bursts use the same position, one above method_23318, and the same
                        // count of 200; they only run on a class_3218 level.
                        serverLevel.method_14199(class_2398.field_11237,
                                player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 200,
                                0.5, 1.0, 0.5, 0.05);
                        serverLevel.method_14199(class_2398.field_11233,
                                player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 200,
                                0.5, 1.0, 0.5, 0.05);
                    }

                    // Sync cleared mimicry state to clients
                    for (class_3222 p : PlayerLookup.tracking(player)) {
                        // The null form, false flag and null last value tell clients the player is
                        // no longer mimicking; sent only after all server-side state above is
                        // reset.
                        ServerPlayNetworking.send(p, new S2CSyncMimicryDataPacket(player.method_5628(), null, false, null));
                    }
                    ServerPlayNetworking.send(player, new S2CSyncMimicryDataPacket(player.method_5628(), null, false, null));
                } else if (!data.getUnlockedForms().isEmpty()) {
                    // The unlocked forms are copied into a new ArrayList for the packet, together
                    // with the unlocked variants.
                    ServerPlayNetworking.send(player,
                            new S2COpenMimicryMenuPacket(new ArrayList<>(data.getUnlockedForms()), data.getUnlockedVariants()));
                } else {
                    player.method_43496(class_2561.method_43470("§cYou have not unlocked any Mimicry forms yet."));
                }
            }
            // Any mimicry-mode press is cancelled here, including one from an entity that is not a
            // class_3222, so the original onPressed never handles this mode.
            ci.cancel();
        }
    }

}
