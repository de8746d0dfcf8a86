/*
 * Sends one entity's mimicry state, keyed by network id, from server to client, where handle
 * stores it in ClientMimicryData. Fields are encoded in record order: id, optional form, mimicking
 * flag, optional variant tag.
 */
package com.zaldevik.tensuraplunder.network;

import com.zaldevik.tensuraplunder.client.ClientMimicryData;

import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record S2CSyncMimicryDataPacket(int entityId, class_2960 activeForm, boolean isMimicking, class_2487 activeVariantTag) implements class_8710 {
    public static final class_8710.class_9154<S2CSyncMimicryDataPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("tensuraplunder", "s2c_sync_mimicry_data"));

    /**
     * activeForm and activeVariantTag may be null. For writing, they are wrapped with
     * Optional.ofNullable, and on reading they are unwrapped with orElse(null). A packet built
     * with a null form therefore decodes with a null form instead of failing.
     */
    public static final class_9139<class_9129, S2CSyncMimicryDataPacket> STREAM_CODEC = class_9139.method_56905(
            class_9135.field_48550, S2CSyncMimicryDataPacket::entityId,
            class_9135.method_56382(class_2960.field_48267), p -> Optional.ofNullable(p.activeForm()),
            class_9135.field_48547, S2CSyncMimicryDataPacket::isMimicking,
            class_9135.method_56382(class_9135.field_49677), p -> Optional.ofNullable(p.activeVariantTag()),
            (id, optForm, mimicking, optTag) -> new S2CSyncMimicryDataPacket(id, optForm.orElse(null), mimicking, optTag.orElse(null))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public static void handle(S2CSyncMimicryDataPacket data, ClientPlayNetworking.Context context) {
        // The update is queued on the client executor, and a null form or tag reaches
        // updateEntityMimicry as null.
        context.client().execute(() -> {
            ClientMimicryData.updateEntityMimicry(data.entityId(), data.activeForm(), data.isMimicking(), data.activeVariantTag());
        });
    }
}
