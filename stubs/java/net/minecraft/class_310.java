// Stand-in for Minecraft's MinecraftClient (host): the client's world, player, window, screen and input,
// a tick that runs queued tasks, and a render pass that records what is drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import org.lwjgl.glfw.GLFW;

public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_312 field_1729 = new class_312(this);
    public final class_4184 camera = new class_4184();
    private final class_1041 window = new class_1041(420, 300);
    private final class_898 renderDispatcher = new class_898();
    private List<Runnable> tasks = new ArrayList<>();
    /** The server player this client is connected as, or null. */
    public class_3222 connection;
    /** Payloads this client sent. */
    public final List<class_8710> sent = new ArrayList<>();
    /** What the last render pass drew for the screen. */
    public class_332 lastFrame;
    public int hotbarSlot;

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }

    public class_898 method_1561() { return renderDispatcher; }

    public void execute(Runnable task) { tasks.add(task); }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, window.method_4486(), window.method_4502());
    }

    /** Joins the server as its player: a client world with the client's own player and the others in it. */
    public void connect(class_3222 player) {
        if (connection != null) connection.client = null;
        connection = player;
        player.client = this;
        field_1755 = null;
        field_1687 = new class_638();
        field_1724 = new class_746(field_1687, player.method_5477().getString());
        mirror(field_1724, player);
        for (class_3222 other : player.method_5682().method_3760().method_14571()) {
            if (other != player) addPlayer(other);
        }
    }

    public void addPlayer(class_3222 other) { mirror(new class_742(field_1687, other.method_5477().getString()), other); }

    private void mirror(class_742 clientPlayer, class_3222 player) {
        clientPlayer.setId(player.method_5628());
        clientPlayer.setUuid(player.method_5667());
        clientPlayer.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
        field_1687.method_8649(clientPlayer);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), this);
        if (connection != null) connection.client = null;
        connection = null;
        field_1724 = null;
        field_1687 = null;
        field_1755 = null;
    }

    /** One tick: queued tasks run, the world ticks, sneaking follows the shift key, then the end-of-tick listeners. */
    public void tick() {
        List<Runnable> queued = tasks;
        tasks = new ArrayList<>();
        queued.forEach(Runnable::run);
        if (field_1687 != null) field_1687.tick();
        if (field_1724 != null && field_1755 == null) {
            boolean sneak = window.isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT);
            field_1724.method_5660(sneak);
            connection.method_5660(sneak);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame: the camera, every entity of the world, then the open screen. */
    public void render(float tickDelta) {
        renderDispatcher.clear();
        if (field_1687 != null && field_1724 != null) {
            camera.method_19321(field_1687, field_1724, false, false, tickDelta);
            for (class_1297 entity : field_1687.entities()) {
                renderDispatcher.method_3954(entity, entity.method_23317() - camera.method_19326().field_1352,
                        entity.method_23318() - camera.method_19326().field_1351, entity.method_23321() - camera.method_19326().field_1350,
                        entity.method_36454(), tickDelta, new class_4587(), new class_4597() { }, 15728880);
            }
        }
        if (field_1755 != null) {
            lastFrame = new class_332();
            field_1755.method_25394(lastFrame, (int) field_1729.x(), (int) field_1729.y(), tickDelta);
        }
    }

    public void scrollHotbar(double amount) { hotbarSlot = Math.floorMod(hotbarSlot - (int) Math.signum(amount), 9); }

    public void pressKey(int key) {
        window.setKey(key, true);
        if (field_1755 != null) field_1755.method_25404(key, 0, 0);
    }

    public void releaseKey(int key) { window.setKey(key, false); }

    public void typeChar(char c) {
        if (field_1755 != null) field_1755.method_25400(c, 0);
    }
}
