// Stand-in for Minecraft's SimpleRegistry (host): a registry in registration order. Registering an id
// again replaces its entry.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) { this.key = key; }

    public <V extends T> V register(class_2960 id, V value) {
        // Replaces an entry whose id is already present, whereas Minecraft's registry throws when
        // an id is added twice.
        T old = byId.put(id, value);
        if (old != null) ids.remove(old);
        ids.put(value, id);
        return value;
    }

    @Override public class_5321<? extends class_2378<T>> key() { return key; }

    @Override public T method_10223(class_2960 id) { return byId.get(id); }

    @Override public Optional<T> method_17966(class_2960 id) { return Optional.ofNullable(byId.get(id)); }

    @Override public class_2960 method_10221(T value) { return ids.get(value); }

    @Override public Set<class_2960> method_10235() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }

    @Override public String toString() { return "Registry[" + key.value() + "]"; }
}
