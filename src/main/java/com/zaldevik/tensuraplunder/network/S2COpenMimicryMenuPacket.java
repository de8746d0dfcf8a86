/*
 * Carries the forms and per-form variant tags unlocked for the player from server to client, and
 * on arrival opens the mimicry menu with them through ClientMimicryData. The codec writes the form
 * list first and the variant map second, and reads them back in that order into a new record.
 */
package com.zaldevik.tensuraplunder.network;

import com.zaldevik.tensuraplunder.client.ClientMimicryData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record S2COpenMimicryMenuPacket(List<class_2960> unlockedForms, Map<class_2960, List<class_2487>> unlockedVariants) implements class_8710 {
    public static final class_8710.class_9154<S2COpenMimicryMenuPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("tensuraplunder", "s2c_open_mimicry_menu"));

    /**
     * Decoding builds the variant map as a HashMap, so an empty list or map round-trips as empty.
     */
    public static final class_9139<class_9129, S2COpenMimicryMenuPacket> STREAM_CODEC = class_9139.method_56435(
            class_2960.field_48267.method_56433(class_9135.method_56363()), S2COpenMimicryMenuPacket::unlockedForms,
            class_9135.method_56377(HashMap::new,
                    class_2960.field_48267,
                    class_9135.field_49677.method_56433(class_9135.method_56363())
            ),
            S2COpenMimicryMenuPacket::unlockedVariants,
            S2COpenMimicryMenuPacket::new
    );


    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public static void handle(S2COpenMimicryMenuPacket data, ClientPlayNetworking.Context context) {
        // Runs on the client executor, so the menu is opened from the client thread rather than
        // from the network handler's context.
        context.client().execute(() -> {
            ClientMimicryData.openMimicryMenu(data.unlockedForms(), data.unlockedVariants());
        });
    }
}
