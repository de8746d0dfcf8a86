package com.zaldevik.tensuraplunder.client;

import com.zaldevik.tensuraplunder.network.ClientNetworkHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

@Environment(EnvType.CLIENT)
public class TensuraPlunderClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Sets up the key binding and tick listener first, then the packet receivers.
        ClientInputHandler.register();
        ClientNetworkHandler.register();
        // Mock entities are cached by entity id, which means nothing on the next server.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientMimicryData.clearMockEntities());
    }
}
