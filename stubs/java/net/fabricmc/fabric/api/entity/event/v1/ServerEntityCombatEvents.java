// Stand-in for Fabric API's ServerEntityCombatEvents (host): fired when an entity kills another.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public final class ServerEntityCombatEvents {
    public static final Event<AfterKilledOtherEntity> AFTER_KILLED_OTHER_ENTITY = new Event<>(listeners -> (world, entity, killed) -> {
        for (AfterKilledOtherEntity l : listeners) l.afterKilledOtherEntity(world, entity, killed);
    });

    private ServerEntityCombatEvents() {}

    public interface AfterKilledOtherEntity {
        void afterKilledOtherEntity(class_3218 world, class_1297 entity, class_1297 killedEntity);
    }
}
