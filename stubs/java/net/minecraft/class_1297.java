// Stand-in for Minecraft's Entity (host): an id, a type, a world, a position, a box, an age and saved data.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final class_1299<?> type;
    private class_1937 world;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch;
    private class_4050 pose = class_4050.field_18076;
    protected class_4048 dimensions;
    private boolean sneaking;
    private boolean removed;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    public int field_6012;
    public double field_6014, field_6036, field_5969;
    public double field_6038, field_5971, field_5989;
    public float field_5982, field_6004;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.method_18386();
    }

    public int method_5628() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID method_5667() { return uuid; }

    public void setUuid(UUID uuid) { this.uuid = uuid; }

    public class_1299<?> method_5864() { return type; }

    public class_1937 method_37908() { return world; }

    public void setWorld(class_1937 world) { this.world = world; }

    public MinecraftServer method_5682() { return world.getServer(); }

    public class_5455 method_56673() { return world.method_30349(); }

    public class_5819 method_59922() { return world.method_8409(); }

    public class_2561 method_5477() { return type.method_5897(); }

    public void method_43496(class_2561 message) { }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_29495(class_243 pos) { method_5814(pos.field_1352, pos.field_1351, pos.field_1350); }

    public class_243 method_18798() { return velocity; }

    public void method_18799(class_243 velocity) { this.velocity = velocity; }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public void method_36456(float yaw) { this.yaw = yaw; }

    public void method_36457(float pitch) { this.pitch = pitch; }

    public class_4050 method_18376() { return pose; }

    public void method_18380(class_4050 pose) { this.pose = pose; }

    /** The unit vector the entity looks along. */
    public class_243 method_5828(float tickDelta) {
        // The tickDelta argument is ignored in this stub, which uses the current angles; the game
        // interpolates pitch and yaw from the previous tick first.
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public double method_5858(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean method_5715() { return sneaking; }

    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }

    public class_4048 method_18377(class_4050 pose) { return type.method_18386(); }

    public void method_18382() { dimensions = method_18377(pose); }

    public class_4048 dimensions() { return dimensions; }

    public float method_17682() { return dimensions.comp_2186(); }

    public float method_5751() { return dimensions.comp_2187(); }

    public class_238 method_5829() {
        double half = dimensions.comp_2185() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + dimensions.comp_2186(), z + half);
    }

    /**
     * In this stub an entity that is already riding is refused and force is ignored; the game
     * dismounts it from its old vehicle first and uses force to skip its riding checks.
     */
    public boolean method_5873(class_1297 vehicle, boolean force) {
        if (vehicle == this || this.vehicle != null) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void method_5848() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public class_1297 method_5854() { return vehicle; }

    public void method_5711(byte status) { }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        // This stub always plays with one fixed category and no silent check; the game skips
        // silent entities and asks the entity for its sound category.
        world.method_43128(null, x, y, z, sound, class_3419.field_15254, volume, pitch);
    }

    public void method_31472() {
        removed = true;
        method_5848();
        world.removeEntity(this);
    }

    public boolean method_31481() { return removed; }

    public void method_5773() {
        field_6014 = field_6038 = x;
        field_6036 = field_5971 = y;
        field_5969 = field_5989 = z;
        field_5982 = yaw;
        field_6004 = pitch;
        field_6012++;
    }

    /** Writes the entity's saved data: its id, UUID, position, then what the entity itself saves. */
    public class_2487 method_5647(class_2487 nbt) {
        // The game's writeNbt leaves the id to the callers that save a whole entity, and it also
        // writes Motion, Rotation and other base fields; this stub always writes the id and leaves
        // those fields out.
        nbt.method_10582("id", class_7923.field_41177.method_10221(type).toString());
        nbt.method_25927("UUID", uuid);
        class_2499 pos = new class_2499();
        pos.add(new class_2489(x));
        pos.add(new class_2489(y));
        pos.add(new class_2489(z));
        nbt.method_10566("Pos", pos);
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        if (nbt.method_25928("UUID")) uuid = nbt.method_25926("UUID");
        class_2499 pos = nbt.method_10554("Pos", 6);
        if (pos.size() == 3) {
            method_5814(((class_2489) pos.get(0)).value(), ((class_2489) pos.get(1)).value(), ((class_2489) pos.get(2)).value());
        }
        method_5749(nbt);
    }

    protected abstract void method_5652(class_2487 nbt);

    protected abstract void method_5749(class_2487 nbt);
}
