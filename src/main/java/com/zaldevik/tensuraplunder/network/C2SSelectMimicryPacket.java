/*
 * Asks the server to put the player into one of their unlocked mimicry forms, with an optional
 * variant tag. handle queues the work through execute and returns early unless the level's
 * MIMICRY_ENABLED rule is on and the form is unlocked. It then stores the form, the variant and
 * the mimicking flag, spawns particles, and resizes the attribute held in healthAttr to match a
 * temporary entity of the form's type. Finally it sends the new state to every tracking player and
 * to the sender.
 */
package com.zaldevik.tensuraplunder.network;

import com.zaldevik.tensuraplunder.TensuraPlunder;
import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;

import java.util.Optional;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record C2SSelectMimicryPacket(class_2960 selectedForm, class_2487 selectedVariant) implements class_8710 {
    public static final class_8710.class_9154<C2SSelectMimicryPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("tensuraplunder", "c2s_select_mimicry"));
    /**
     * The variant is sent as an Optional, so a null variant is written as empty and read back as
     * null.
     */
    public static final class_9139<class_9129, C2SSelectMimicryPacket> STREAM_CODEC = class_9139.method_56435(
            class_2960.field_48267, C2SSelectMimicryPacket::selectedForm,
            class_9135.method_56382(class_9135.field_49677),
            p -> Optional.ofNullable(p.selectedVariant()),
            (id, opt) -> new C2SSelectMimicryPacket(id, opt.orElse(null))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public static void handle(C2SSelectMimicryPacket data, ServerPlayNetworking.Context context) {
        context.player().method_5682().execute(() -> {
            if (context.player() instanceof class_3222 player) {
                // When the rule is off, nothing changes and nothing is sent.
                if (!player.method_37908().method_8450().method_8355(TensuraPlunder.MIMICRY_ENABLED)) return;

                MimicryData mimicryData = ((IMimicryHolder) player).getMimicryData();
                // A form missing from the unlocked set is ignored with no reply, so a client can
                // only pick forms it has unlocked.
                if (mimicryData.getUnlockedForms().contains(data.selectedForm())) {
                    mimicryData.setActiveForm(data.selectedForm());
                    mimicryData.setActiveVariantTag(data.selectedVariant());
                    mimicryData.setMimicking(true);
                    
                    // Summon transformation effects on the player
                    if (player.method_37908() instanceof class_3218 serverLevel) {
                        serverLevel.method_14199(class_2398.field_11237, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 200, 0.5, 1.0, 0.5, 0.05);
                        serverLevel.method_14199(class_2398.field_11233, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 200, 0.5, 1.0, 0.5, 0.05);
                    
                        // Buff health
                        class_1299<?> type = class_7923.field_41177.method_17966(data.selectedForm()).orElse(null);
                        if (type != null) {
                            // The temporary entity is made only to read its value with
                            // method_6063, and it is dropped once read.
                            class_1297 dummy = type.method_5883(serverLevel);
                            if (dummy instanceof class_1309 livingDummy) {
                                float maxHealth = livingDummy.method_6063();
                                class_1324 healthAttr = player.method_5996(class_5134.field_23716);
                                if (healthAttr != null) {
                                    // Remove old mimicry health modifiers
                                    class_2960 modifierId = class_2960.method_60655("tensuraplunder", "mimicry_health");
                                    // The modifier has a fixed id and is removed before being
                                    // re-added, so switching forms again never leaves two copies.
                                    healthAttr.method_6200(modifierId);
                                    
                                    // Calculate difference to add/remove
                                    double diff = maxHealth - healthAttr.method_6201();
                                    healthAttr.method_26835(new class_1322(modifierId, diff, class_1322.class_1323.field_6328));
                                    player.method_6033(player.method_6063()); // Heal to new cap
                                }
                                dummy.method_31472();
                            }
                        }
                    }
                
                    player.method_18382();
                
                    // Sync to all tracking
                    for (class_3222 p : PlayerLookup.tracking(player)) {
                        // Each tracking player gets the form, the active flag and the variant,
                        // tagged with the player's method_5628 value so clients update the right
                        // entity.
                        ServerPlayNetworking.send(p, new S2CSyncMimicryDataPacket(player.method_5628(), data.selectedForm(), true, data.selectedVariant()));
                    }
                    ServerPlayNetworking.send(player, new S2CSyncMimicryDataPacket(player.method_5628(), data.selectedForm(), true, data.selectedVariant()));
                }
            }
        });
    }
}
