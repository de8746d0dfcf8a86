/*
 * Registers one player data attachment, mimicry data, under the mod's namespace and ties it to the
 * mod event bus. Each holder starts with a fresh MimicryData, which is saved and loaded as an NBT
 * compound through that class's own methods and is copied to the new player on death.
 */
package com.zaldevik.tensuraplunder.init;

import com.zaldevik.tensuraplunder.capability.MimicryData;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class AttachmentRegistry {
    /**
     * Entries added here take effect only after register hands this register to the mod event bus.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "tensuraplunder");
    public static final Supplier<AttachmentType<MimicryData>> MIMICRY_DATA = ATTACHMENT_TYPES.register("mimicry_data", () -> AttachmentType.builder(() -> new MimicryData())
            .serialize(new IAttachmentSerializer<CompoundTag, MimicryData>() {
                @Override
                public MimicryData read(IAttachmentHolder holder, CompoundTag tag, HolderLookup.Provider provider) {
                    // The holder argument is unused, and each load builds its own instance from
                    // the saved tag.
                    MimicryData data = new MimicryData();
                    data.deserializeNBT(provider, tag);
                    return data;
                }
                @Override
                public CompoundTag write(MimicryData attachment, HolderLookup.Provider provider) {
                    return attachment.serializeNBT(provider);
                }
            }).copyOnDeath().build());
    public static void register(IEventBus modEventBus) { ATTACHMENT_TYPES.register(modEventBus); }
}
