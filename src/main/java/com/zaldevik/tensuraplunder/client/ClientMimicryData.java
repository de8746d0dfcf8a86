package com.zaldevik.tensuraplunder.client;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;
import com.zaldevik.tensuraplunder.client.gui.MimicrySelectionScreen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

public class ClientMimicryData {
    public record MimicryState(class_2960 form, class_1309 livingEntity) {
    }
    private static final Map<Integer, MimicryState> MOCK_ENTITIES = new HashMap<>();

    public static void updateEntityMimicry(int entityId, class_2960 activeForm, boolean isMimicking, class_2487 activeVariantTag) {
        class_1937 world = class_310.method_1551().field_1687;
        // With no loaded world, neither the holder's data nor the cache is changed.
        if (world == null) return;
        
        class_1297 targetPlayer = world.method_8469(entityId);
        if (targetPlayer instanceof class_1657 p) {
            MimicryData d = ((IMimicryHolder) p).getMimicryData();
            d.setMimicking(isMimicking);
            d.setActiveForm(activeForm);
            d.setActiveVariantTag(activeVariantTag);
            p.method_18382();
        }

        if (isMimicking && activeForm != null) {
            // A form id missing from the entity registry gives null, and nothing is cached.
            class_1299<?> type = class_7923.field_41177.method_17966(activeForm).orElse(null);
            if (type != null) {
                // A new entity is built on every call rather than reusing the cached one, so
                // variant data from an earlier form never carries over.
                class_1297 entity = type.method_5883(world);
                if (entity instanceof class_1309 le) {
                    // Apply the variant data on top of the entity's default NBT
                    if (activeVariantTag != null && !activeVariantTag.method_33133()) {
                        try {
                            class_2487 original = new class_2487();
                            le.method_5647(original);
                            class_2487 merged = original.method_10553();
                            merged.method_10543(activeVariantTag);
                            le.method_5651(merged);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    MOCK_ENTITIES.put(entityId, new MimicryState(activeForm, le));
                }
            }
        } else {
            MOCK_ENTITIES.remove(entityId);
        }
    }

    public static class_1309 getMockEntity(int entityId) {
        MimicryState state = MOCK_ENTITIES.get(entityId);
        // Returns null for any id with no cached entry.
        return state != null ? state.livingEntity : null;
    }
    
    public static void clearMockEntities() {
        MOCK_ENTITIES.clear();
    }

    /**
     * Matches by reference rather than by equality, scanning every cached entry on each call.
     */
    public static boolean isMockEntity(class_1297 entity) {
        for (MimicryState state : MOCK_ENTITIES.values()) {
            if (state.livingEntity == entity) {
                return true;
            }
        }
        return false;
    }

    public static void openMimicryMenu(List<class_2960> unlockedForms, Map<class_2960, List<class_2487>> unlockedVariants) {
        MimicrySelectionScreen.open(unlockedForms, unlockedVariants);
    }
}
