/*
 * Carries one float from client to server asking to change the player's mimicry scale by that
 * amount. The codec writes and reads only scaleDelta. handle queues the work through execute,
 * clamps the new scale, stores it, and sends it as an S2CSyncScalePacket to every tracking player
 * and to the sender.
 */
package com.zaldevik.tensuraplunder.network;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record C2SAdjustMimicryScalePacket(float scaleDelta) implements class_8710 {
    public static final class_8710.class_9154<C2SAdjustMimicryScalePacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("tensuraplunder", "c2s_adjust_scale"));
    public static final class_9139<class_9129, C2SAdjustMimicryScalePacket> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48552, C2SAdjustMimicryScalePacket::scaleDelta,
            C2SAdjustMimicryScalePacket::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public static void handle(C2SAdjustMimicryScalePacket data, ServerPlayNetworking.Context context) {
        context.player().method_5682().execute(() -> {
            if (context.player() instanceof class_3222 player) {
                MimicryData mimicryData = ((IMimicryHolder) player).getMimicryData();
                // Only a "direwolf" active form can be rescaled, and only by a delta that is a
                // number. Other requests are dropped with no reply.
                if (mimicryData.isMimicking() && mimicryData.getActiveForm() != null && mimicryData.getActiveForm().method_12832().equals("direwolf") && !Float.isNaN(data.scaleDelta())) {
                    float current = mimicryData.getMimicryScale();
                    // The sum is done in double and clamped to 0.5 to 3.0, so at 2.8 a delta of
                    // 0.5 gives 3.0, and at 0.7 a delta of -1.0 gives 0.5.
                    float next = (float) Math.max(0.5, Math.min(3.0, (double) current + data.scaleDelta()));
                    mimicryData.setMimicryScale(next);
                    
                    player.method_18382();
                    
                    for (class_3222 p : PlayerLookup.tracking(player)) {
                        ServerPlayNetworking.send(p, new S2CSyncScalePacket(player.method_5628(), next));
                    }
                    // The sender gets the same clamped value that was sent to the tracking
                    // players.
                    ServerPlayNetworking.send(player, new S2CSyncScalePacket(player.method_5628(), next));
                }
            }
        });
    }
}
