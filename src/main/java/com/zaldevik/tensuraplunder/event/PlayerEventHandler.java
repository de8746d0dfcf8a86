/*
 * Hooks form-specific player actions and sizing. In a direwolf form, using another player mounts
 * them; in an army_wasp form, attacking a living entity gives it an effect; and onEntitySize
 * returns the dimensions of the mimicked form's entity type. Each hook compares only the path of
 * the form id, so that path in any namespace matches.
 */
package com.zaldevik.tensuraplunder.event;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public class PlayerEventHandler {

    /**
     * Each call registers both callbacks again.
     */
    public static void register() {
        // Direwolf form: using another player mounts them
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (entity instanceof class_1657 targetPlayer) {
                MimicryData data = ((IMimicryHolder)player).getMimicryData();
                if (data.isMimicking() && data.getActiveForm() != null
                        && data.getActiveForm().method_12832().equals("direwolf")) {
                    // Only the server mounts, but both sides return the same result, so the
                    // interaction ends the same way on each side. Other targets or forms get the
                    // other result.
                    if (!world.method_8608()) {
                        player.method_5873(targetPlayer, true);
                    }
                    return class_1269.field_5812;
                }
            }
            return class_1269.field_5811;
        });

        // Army Wasp form: attacked entities get poisoned
        AttackEntityCallback.EVENT.register((player, level, hand, attackedEntity, hitResult) -> {
            // The effect is applied on the server only. The callback returns the same result
            // whether or not it applied the effect.
            if (!level.method_8608()) {
                MimicryData data = ((IMimicryHolder)player).getMimicryData();
                if (data != null && data.isMimicking() && data.getActiveForm() != null) {
                    if (data.getActiveForm().method_12832().equals("army_wasp") && attackedEntity instanceof class_1309 living) {
                        // Lasts 100 ticks at amplifier 1, which is level II.
                        living.method_6092(new class_1293(class_1294.field_5899, 100, 1));
                    }
                }
            }
            return class_1269.field_5811;
        });
    }

    /**
     * Returns null for non-players, for players who are not mimicking, and for forms the registry
     * has no type for.
     */
    public static class_4048 onEntitySize(class_1297 entity) {
        if (entity instanceof class_1657 player) {
            MimicryData data = ((IMimicryHolder)player).getMimicryData();
            if (data != null && data.isMimicking() && data.getActiveForm() != null) {
                // The registered type of the active form supplies the dimensions, scaled by the
                // player's own scale. Null keeps the player's own dimensions.
                class_1299<?> type = class_7923.field_41177.method_17966(data.getActiveForm()).orElse(null);
                if (type != null) {
                    return type.method_18386().method_18383(player.method_55693());
                }
            }
        }
        return null;
    }
}
