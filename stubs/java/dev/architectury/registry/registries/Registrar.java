// Stand-in for Architectury's Registrar (host): a mod registry of entries by id. Registering an id again
// replaces its entry.
package dev.architectury.registry.registries;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public class Registrar<T> implements Iterable<T> {
    private final class_5321<class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public Registrar(class_5321<class_2378<T>> key) { this.key = key; }

    public <R extends T> R register(class_2960 id, R value) {
        T old = byId.put(id, value);
        if (old != null) ids.remove(old);
        ids.put(value, id);
        return value;
    }

    public class_5321<class_2378<T>> key() { return key; }

    public T get(class_2960 id) { return byId.get(id); }

    public class_2960 getId(T value) { return ids.get(value); }

    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
