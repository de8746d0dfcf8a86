/*
 * Registers the mod's network payloads on both sides: five client-to-server and three
 * server-to-client types, each with its codec. It then wires the five client-to-server types to
 * their server-side handle methods. Type registration comes before receiver registration in the
 * same call, and the client receivers in ClientNetworkHandler rely on the server-to-client types
 * being registered here.
 */
package com.zaldevik.tensuraplunder.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class NetworkHandler {

    /**
     * Call this during initialisation, before ClientNetworkHandler.register runs.
     */
    public static void register() {
        // Each TYPE is paired with the STREAM_CODEC that writes and reads its record on the wire.
        PayloadTypeRegistry.playC2S().register(C2SSelectMimicryPacket.TYPE, C2SSelectMimicryPacket.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(C2SAdjustMimicryScalePacket.TYPE, C2SAdjustMimicryScalePacket.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(C2SUseMimicryAbilityPacket.TYPE, C2SUseMimicryAbilityPacket.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(C2SToggleMimicryModePacket.TYPE, C2SToggleMimicryModePacket.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(C2SUseMimicryHoldPacket.TYPE, C2SUseMimicryHoldPacket.STREAM_CODEC);

        // S2C: Serverden Clienta
        PayloadTypeRegistry.playS2C().register(S2COpenMimicryMenuPacket.TYPE, S2COpenMimicryMenuPacket.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(S2CSyncMimicryDataPacket.TYPE, S2CSyncMimicryDataPacket.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(S2CSyncScalePacket.TYPE, S2CSyncScalePacket.STREAM_CODEC);



        // Each receiver forwards the payload and its context to the packet's own static handle, so
        // the handling for each packet lives in that packet's class.
        ServerPlayNetworking.registerGlobalReceiver(C2SSelectMimicryPacket.TYPE, (payload, context) -> {
            C2SSelectMimicryPacket.handle(payload, context);
        });

        ServerPlayNetworking.registerGlobalReceiver(C2SAdjustMimicryScalePacket.TYPE, (payload, context) -> {
            C2SAdjustMimicryScalePacket.handle(payload, context);
        });

        ServerPlayNetworking.registerGlobalReceiver(C2SUseMimicryAbilityPacket.TYPE, (payload, context) -> {
            C2SUseMimicryAbilityPacket.handle(payload, context);
        });

        ServerPlayNetworking.registerGlobalReceiver(C2SToggleMimicryModePacket.TYPE, (payload, context) -> {
            C2SToggleMimicryModePacket.handle(payload, context);
        });

        ServerPlayNetworking.registerGlobalReceiver(C2SUseMimicryHoldPacket.TYPE, (payload, context) -> {
            C2SUseMimicryHoldPacket.handle(payload, context);
        });
    }
}
