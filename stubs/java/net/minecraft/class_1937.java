// Stand-in for Minecraft's World (host): holds entities, time, a random and game rules; sounds are recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1922 {
    public record Sound(class_3414 sound, double x, double y, double z) { }

    /**
     * Seeded with a fixed value here, whereas Minecraft's world random has no fixed seed.
     */
    public final class_5819 field_9229 = new class_5819(42);
    private final boolean isClient;
    private final class_1928 gameRules = new class_1928();
    protected final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    public final List<Sound> sounds = new ArrayList<>();
    protected long time;

    protected class_1937(boolean isClient) { this.isClient = isClient; }

    public MinecraftServer getServer() { return null; }

    public boolean method_8608() { return isClient; }

    public class_1928 method_8450() { return gameRules; }

    public class_5819 method_8409() { return field_9229; }

    public long method_8510() { return time; }

    public class_5455 method_30349() { return class_5455.INSTANCE; }

    public class_1297 method_8469(int id) { return entities.get(id); }

    public List<class_1297> entities() { return new ArrayList<>(entities.values()); }

    /**
     * Always accepts the entity here; Minecraft's server world can refuse one and return false.
     */
    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        entities.put(entity.method_5628(), entity);
        return true;
    }

    public void removeEntity(class_1297 entity) { entities.remove(entity.method_5628(), entity); }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            if (type.isInstance(e) && e.method_5829().intersects(box) && predicate.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        return method_8390(class_1297.class, box, e -> e != except);
    }

    public void method_43128(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Only records the sound; Minecraft plays it to nearby players.
        sounds.add(new Sound(sound, x, y, z));
    }

    /** One tick: time moves on and every entity ticks. */
    public void tick() {
        time++;
        for (class_1297 e : entities()) {
            if (!e.method_31481()) e.method_5773();
        }
    }
}
