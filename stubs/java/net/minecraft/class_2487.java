// Stand-in for Minecraft's NbtCompound (host): a map of named NBT values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Override public byte getType() { return 10; }

    public class_2520 method_10566(String key, class_2520 value) { return entries.put(key, value); }

    public void method_10582(String key, String value) { entries.put(key, class_2519.method_23256(value)); }

    public void method_10556(String key, boolean value) { entries.put(key, new class_2481((byte) (value ? 1 : 0))); }

    public void method_10569(String key, int value) { entries.put(key, new class_2497(value)); }

    public void method_10544(String key, long value) { entries.put(key, new class_2503(value)); }

    public void method_10548(String key, float value) { entries.put(key, new class_2494(value)); }

    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        entries.put(key, new class_2495(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public boolean method_25928(String key) {
        return entries.get(key) instanceof class_2495 a && a.values().length == 4;
    }

    public UUID method_25926(String key) {
        int[] v = ((class_2495) entries.get(key)).values();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    public boolean method_10545(String key) { return entries.containsKey(key); }

    public class_2520 method_10580(String key) { return entries.get(key); }

    public Set<String> method_10541() { return entries.keySet(); }

    public boolean method_33133() { return entries.isEmpty(); }

    private Number number(String key) {
        return entries.get(key) instanceof class_2514 n ? n.number() : 0;
    }

    public int method_10550(String key) { return number(key).intValue(); }

    public long method_10537(String key) { return number(key).longValue(); }

    public float method_10583(String key) { return number(key).floatValue(); }

    public boolean method_10577(String key) { return number(key).byteValue() != 0; }

    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? s.value() : "";
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The list under the key when its elements are of the given type (or it is empty), else a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.elementType() == type)) return list;
        return new class_2499();
    }

    /** Merges the other compound into this one: nested compounds merge, every other value is replaced. */
    public class_2487 method_10543(class_2487 other) {
        for (Map.Entry<String, class_2520> e : other.entries.entrySet()) {
            if (e.getValue() instanceof class_2487 nested && entries.get(e.getKey()) instanceof class_2487 mine) {
                mine.method_10543(nested);
            } else {
                entries.put(e.getKey(), e.getValue().copy());
            }
        }
        return this;
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.copy()));
        return copy;
    }

    @Override public class_2520 copy() { return method_10553(); }

    @Override public boolean equals(Object o) { return o instanceof class_2487 other && entries.equals(other.entries); }

    @Override public int hashCode() { return entries.hashCode(); }

    /**
     * Prints Java map form such as {key=value}, while Minecraft prints SNBT.
     */
    @Override public String toString() { return entries.toString(); }
}
