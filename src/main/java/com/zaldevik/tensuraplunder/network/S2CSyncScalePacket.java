/*
 * Pushes a player's mimicry scale from server to client. The codec carries an entity id and a
 * float, and handle looks the id up in the loaded client world and stores the scale in that
 * player's MimicryData.
 */
package com.zaldevik.tensuraplunder.network;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record S2CSyncScalePacket(int entityId, float scale) implements class_8710 {
    public static final class_8710.class_9154<S2CSyncScalePacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("tensuraplunder", "s2c_sync_scale"));

    public static final class_9139<class_9129, S2CSyncScalePacket> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48550, S2CSyncScalePacket::entityId,
            class_9135.field_48552, S2CSyncScalePacket::scale,
            S2CSyncScalePacket::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public static void handle(S2CSyncScalePacket data, ClientPlayNetworking.Context context) {
        context.client().execute(() -> {
            class_310 mc = class_310.method_1551();
            // With no client world loaded, the packet is ignored.
            if (mc.field_1687 != null) {

                class_1297 entity = mc.field_1687.method_8469(data.entityId());

                // An unknown id or a non-player entity fails this check, so the scale is dropped.
                // The cast below assumes every class_1657 also implements IMimicryHolder.
                if (entity instanceof class_1657 p) {
                    MimicryData mimicryData = ((IMimicryHolder) p).getMimicryData();
                    if (mimicryData != null) {
                        mimicryData.setMimicryScale(data.scale());
                    }

                    // method_18382 runs after the scale is set, and it also runs when the player
                    // has no MimicryData.
                    p.method_18382();
                }
            }
        });
    }
}
