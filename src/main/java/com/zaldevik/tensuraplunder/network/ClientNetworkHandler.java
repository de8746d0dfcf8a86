/*
 * Binds the three server-to-client payload types to their static handle methods on the client,
 * passing each payload and its context straight through.
 */
package com.zaldevik.tensuraplunder.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class ClientNetworkHandler {
    /**
     * The payload types must already be registered through NetworkHandler.register, or Fabric
     * rejects these receivers.
     */
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(S2COpenMimicryMenuPacket.TYPE, (payload, context) -> {
            S2COpenMimicryMenuPacket.handle(payload, context);
        });

        ClientPlayNetworking.registerGlobalReceiver(S2CSyncMimicryDataPacket.TYPE, (payload, context) -> {
            S2CSyncMimicryDataPacket.handle(payload, context);
        });

        ClientPlayNetworking.registerGlobalReceiver(S2CSyncScalePacket.TYPE, (payload, context) -> {
            S2CSyncScalePacket.handle(payload, context);
        });
    }
}
