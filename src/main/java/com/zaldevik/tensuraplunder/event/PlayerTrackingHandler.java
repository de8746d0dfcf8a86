/*
 * Keeps clients' view of each player's mimicked form in step with the server, and carries mimicry
 * data across respawns. Sync goes out as an S2CSyncMimicryDataPacket holding the entity id, form,
 * mimicking flag and variant tag. It is sent to a player who starts tracking a mimicking player,
 * to a player who joins while mimicking, and after respawn to the player and to those tracking
 * them. On join, the max-health attribute is also set from a throwaway instance of the form's
 * entity type. AFTER_RESPAWN sends whatever COPY_FROM left in the new player's data.
 */
package com.zaldevik.tensuraplunder.event;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;
import com.zaldevik.tensuraplunder.network.S2CSyncMimicryDataPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

public class PlayerTrackingHandler {

    public static void register() {
        EntityTrackingEvents.START_TRACKING.register((trackedEntity, player) -> {
            if (trackedEntity instanceof class_3222 targetPlayer) {
                MimicryData data = ((IMimicryHolder)targetPlayer).getMimicryData();
                // Nothing is sent for a player who is not mimicking, so the watcher gets no packet
                // for them.
                if (data.isMimicking()) {
                    ServerPlayNetworking.send(player, new S2CSyncMimicryDataPacket(targetPlayer.method_5628(), data.getActiveForm(), data.isMimicking(), data.getActiveVariantTag()));
                }
            }
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            MimicryData data = ((IMimicryHolder)player).getMimicryData();
            if (data.isMimicking() && data.getActiveForm() != null) {
                ServerPlayNetworking.send(player, new S2CSyncMimicryDataPacket(player.method_5628(), data.getActiveForm(), data.isMimicking(), data.getActiveVariantTag()));
                
                // Match the player's max health to the mimicked form
                if (player.method_37908() instanceof class_3218 serverLevel) {
                    class_1299<?> type = class_7923.field_41177.method_17966(data.getActiveForm()).orElse(null);
                    if (type != null) {
                        // The entity is built only to read its max health, and method_31472 is
                        // called on it afterwards. A type that does not yield a class_1309 leaves
                        // the player's health untouched.
                        class_1297 dummy = type.method_5883(serverLevel);
                        if (dummy instanceof class_1309 livingDummy) {
                            float maxHealth = livingDummy.method_6063();
                            class_1324 healthAttr = player.method_5996(class_5134.field_23716);
                            if (healthAttr != null) {
                                class_2960 modifierId = class_2960.method_60655("tensuraplunder", "mimicry_health");
                                // The earlier mimicry_health modifier is removed before
                                // method_6201 is read, and the new one is added under the same id,
                                // so rejoining leaves a single modifier. For a form with max
                                // health 30 and 20 from method_6201, the amount is 10; for a form
                                // with 8, it is -12.
                                healthAttr.method_6200(modifierId);
                                double diff = maxHealth - healthAttr.method_6201();
                                healthAttr.method_26835(new class_1322(modifierId, diff, class_1322.class_1323.field_6328));
                            }
                            dummy.method_31472();
                        }
                    }
                }
            }
        });

        // After death, unlocked forms and variants carry over, with each variant list copied so
        // the two players share no list, and the active form is cleared. After an alive respawn
        // (leaving the End) the whole mimicry data carries over.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            if (!alive) {
                MimicryData oldData = ((IMimicryHolder)oldPlayer).getMimicryData();
                MimicryData newData = ((IMimicryHolder)newPlayer).getMimicryData();
                newData.getUnlockedForms().clear();
                newData.getUnlockedForms().addAll(oldData.getUnlockedForms());
                newData.getUnlockedVariants().clear();
                for (Map.Entry<class_2960, List<class_2487>> entry : oldData.getUnlockedVariants().entrySet()) {
                    newData.getUnlockedVariants().put(entry.getKey(), new ArrayList<>(entry.getValue()));
                }
                newData.setMimicking(false);
                newData.setActiveForm(null);
                newData.setActiveVariantTag(null);
            } else {
                ((IMimicryHolder)newPlayer).getMimicryData().readNbt(newPlayer.method_56673(), ((IMimicryHolder)oldPlayer).getMimicryData().writeNbt(oldPlayer.method_56673(), new class_2487()));
            }
        });

        // Sends the player's current form after respawn to the player and to those tracking them.
        // After a death it has been cleared, so their clients drop the form.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            MimicryData data = ((IMimicryHolder)newPlayer).getMimicryData();
            S2CSyncMimicryDataPacket packet = new S2CSyncMimicryDataPacket(newPlayer.method_5628(), data.getActiveForm(), data.isMimicking(), data.getActiveVariantTag());
            // One packet object is built and sent to every tracking player first, then to the
            // respawned player.
            for (class_3222 watcher : PlayerLookup.tracking(newPlayer)) {
                ServerPlayNetworking.send(watcher, packet);
            }
            ServerPlayNetworking.send(newPlayer, packet);
        });
    }
}
