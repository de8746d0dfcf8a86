// Stand-in for Fabric API's EntityTrackingEvents (host): fired when a player starts seeing an entity.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

public final class EntityTrackingEvents {
    public static final Event<StartTracking> START_TRACKING = new Event<>(listeners -> (entity, player) -> {
        for (StartTracking l : listeners) l.onStartTracking(entity, player);
    });

    private EntityTrackingEvents() {}

    public interface StartTracking {
        void onStartTracking(class_1297 trackedEntity, class_3222 player);
    }
}
