// Stand-in for Fabric API's ServerPlayerEvents (host): fired when a player is copied on respawn, and after it.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;

public final class ServerPlayerEvents {
    public static final Event<CopyFrom> COPY_FROM = new Event<>(listeners -> (oldPlayer, newPlayer, alive) -> {
        for (CopyFrom l : listeners) l.copyFromPlayer(oldPlayer, newPlayer, alive);
    });
    public static final Event<AfterRespawn> AFTER_RESPAWN = new Event<>(listeners -> (oldPlayer, newPlayer, alive) -> {
        for (AfterRespawn l : listeners) l.afterRespawn(oldPlayer, newPlayer, alive);
    });

    private ServerPlayerEvents() {}

    public interface CopyFrom {
        void copyFromPlayer(class_3222 oldPlayer, class_3222 newPlayer, boolean alive);
    }

    public interface AfterRespawn {
        void afterRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive);
    }
}
