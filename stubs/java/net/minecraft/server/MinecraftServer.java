// Stand-in for Minecraft's MinecraftServer (host): one world, its players, a tick loop that runs queued
// tasks, and the command dispatcher.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2170;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_3738;

public class MinecraftServer {
    private final class_3218 overworld = new class_3218(this);
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private final Set<String> ops = new HashSet<>();
    /** What each player who left was saved as, by name, loaded again when they join. */
    private final Map<String, class_2487> playerData = new HashMap<>();
    private List<class_3738> tasks = new ArrayList<>();
    private int ticks;

    public int method_3780() { return ticks; }

    public class_3324 method_3760() { return playerManager; }

    public class_3218 overworld() { return overworld; }

    public class_2170 commands() { return commandManager; }

    public void execute(Runnable task) { method_18858(new class_3738(ticks, task)); }

    public void method_18858(class_3738 task) { tasks.add(task); }

    /** One tick: the tasks that are due run, then the world ticks, then the end-of-tick listeners. */
    public void tick() {
        ticks++;
        List<class_3738> queued = tasks;
        tasks = new ArrayList<>();
        for (class_3738 task : queued) {
            if (task.ticks() <= ticks) task.run(); else tasks.add(task);
        }
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void setOp(String name, boolean op) {
        if (op) ops.add(name); else ops.remove(name);
    }

    public boolean isOp(class_3222 player) { return ops.contains(player.method_5477().getString()); }

    public class_2168 getCommandSource() { return new class_2168(this, null, "Server", 4); }

    public class_2168 getCommandSource(class_3222 player) {
        return new class_2168(this, player, player.method_5477().getString(), isOp(player) ? 4 : 0);
    }

    /** A player joins, with the client connected as that player or none; they and the others start seeing each other. */
    public class_3222 join(String name, class_310 client) {
        class_3222 player = new class_3222(this, overworld, name);
        if (playerData.containsKey(name)) player.method_5651(playerData.get(name));
        overworld.method_8649(player);
        playerManager.method_14571().add(player);
        if (client != null) client.connect(player);
        for (class_3222 other : playerManager.method_14571()) {
            if (other == player) continue;
            if (other.client != null) other.client.addPlayer(player);
            EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(player, other);
            EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(other, player);
        }
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), payload -> ServerPlayNetworking.send(player, payload), this);
        return player;
    }

    public void leave(class_3222 player) {
        if (player.client != null) player.client.disconnect();
        playerData.put(player.method_5477().getString(), player.method_5647(new class_2487()));
        playerManager.method_14571().remove(player);
        overworld.removeEntity(player);
    }

    /** A new player entity takes the old one's place, after death or (alive) on returning from the End. */
    public class_3222 respawn(class_3222 old, boolean alive) {
        class_3222 player = new class_3222(this, overworld, old.method_5477().getString());
        player.setId(old.method_5628());
        player.setUuid(old.method_5667());
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, player, alive);
        overworld.removeEntity(old);
        overworld.method_8649(player);
        List<class_3222> players = playerManager.method_14571();
        players.set(players.indexOf(old), player);
        if (old.client != null) old.client.connect(player);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, alive);
        return player;
    }
}
