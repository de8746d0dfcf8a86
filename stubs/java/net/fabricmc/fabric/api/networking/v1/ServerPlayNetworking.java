// Stand-in for Fabric API's ServerPlayNetworking (host): payloads to players, and receivers for those
// that players' clients send. Payloads travel through their codecs; what a player is sent is recorded.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** The player is given as a PlayerEntity. */
    public interface Context {
        class_1657 player();

        default MinecraftServer server() { return player().method_5682(); }
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.playC2S().isRegistered(type)) throw new IllegalArgumentException("Cannot register handler for unregistered payload type " + type.id());
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.playS2C().transmit(payload, new class_9129());
        player.received.add(received);
        if (player.client != null) ClientPlayNetworking.receive(player.client, received);
    }

    /** A payload from the client of this player, handed to its receiver as the network thread would. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_3222 player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) handler.receive(payload, () -> player);
    }
}
