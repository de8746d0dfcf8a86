// Stand-in for Minecraft's ServerWorld (host): the server's world; particles are recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public record Particles(class_2394 type, double x, double y, double z, int count) { }

    private final MinecraftServer server;
    public final List<Particles> particles = new ArrayList<>();

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }

    /** Adding an entity, like loading one, fires the entity load event. */
    @Override public boolean method_8649(class_1297 entity) {
        super.method_8649(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public <T extends class_2394> int method_14199(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particles(type, x, y, z, count));
        return count;
    }
}
