package com.zaldevik.tensuraplunder.event;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public class EntitySizeHandler {
    /**
     * Only players that are mimicking with a non-null active form reach the lookup, and a null
     * lookup result is skipped. Returns the form's dimensions, or null to keep the entity's own.
     */
    public static class_4048 onEntitySize(class_1297 entity) {
        if (entity instanceof class_1657 player) {
            MimicryData data = ((IMimicryHolder) player).getMimicryData();
            if (data.isMimicking() && data.getActiveForm() != null) {
                class_1299<?> type = class_7923.field_41177.method_17966(data.getActiveForm()).orElse(null);
                if (type != null) {
                    return type.method_18386();
                }
            }
        }
        return null;
    }
}
