// Stand-in for Minecraft's LivingEntity (host): health, attributes, status effects, equipment, swing and walk state.
package net.minecraft;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health;
    private class_1309 attacker;
    private boolean dead;
    public final class_8080 field_42108 = new class_8080();
    public float field_6241, field_6259, field_6283, field_6220;
    public int field_6235, field_6213;
    public boolean field_6252;
    public int field_6279;
    public float field_6251, field_6229;

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        for (class_1320 attribute : new class_1320[] {class_5134.field_23716, class_5134.field_47760, TensuraAttributes.WIDTH_MULTIPLIER}) {
            attributes.put(attribute, new class_1324(attribute));
        }
        attributes.get(class_5134.field_23716).method_6192(type.maxHealth());
        health = method_6063();
        method_18382();
    }

    public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }

    public float method_55693() { return (float) method_5996(class_5134.field_47760).method_6194(); }

    @Override public class_4048 method_18377(class_4050 pose) { return method_55694(pose).method_18383(method_55693()); }

    public class_4048 method_55694(class_4050 pose) { return method_5864().method_18386(); }

    public float method_6063() { return (float) method_5996(class_5134.field_23716).method_6194(); }

    public float method_6032() { return health; }

    public void method_6033(float health) { this.health = Math.max(0, Math.min(health, method_6063())); }

    public void method_6025(float amount) { method_6033(health + amount); }

    public boolean method_6092(class_1293 effect) {
        // This stub always replaces an existing effect and returns true; the game may refuse an
        // effect, and it merges a new one with an existing one.
        effects.put(effect.effect(), effect);
        return true;
    }

    public class_1293 getEffect(class_1291 effect) { return effects.get(effect); }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }

    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }

    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }

    public class_1309 method_6065() { return attacker; }

    /** Line of sight: the stand-in world has no blocks, so any entity in the same world is seen. */
    public boolean method_6057(class_1297 other) { return other.method_37908() == method_37908(); }

    public boolean method_18395(class_1309 target) { return !target.isDead(); }

    public boolean isDead() { return dead; }

    public void method_23667(class_1268 hand, boolean fromServer) {
        // This stub restarts the swing on every call; the game restarts it only when no swing is
        // running or the current one is past half way.
        field_6252 = true;
        field_6279 = -1;
    }

    /** Damage from an attacker, who becomes the last attacker; at no health left the entity dies. */
    public void damage(class_1309 source, float amount) {
        attacker = source;
        method_6033(health - amount);
        if (health <= 0) dead = true;
    }

    @Override public void method_5773() {
        super.method_5773();
        field_6259 = field_6241;
        field_6220 = field_6283;
        field_6229 = field_6251;
        // Swing length is fixed at 6 ticks in this stub; the game lengthens or shortens it for
        // Haste and Mining Fatigue.
        if (field_6252 && ++field_6279 >= 6) {
            field_6279 = 0;
            field_6252 = false;
        }
        field_6251 = field_6279 / 6.0F;
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tick()) it.remove();
        }
    }

    @Override protected void method_5652(class_2487 nbt) { nbt.method_10548("Health", health); }

    @Override protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) health = nbt.method_10583("Health");
    }
}
