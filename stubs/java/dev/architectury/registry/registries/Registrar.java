// Stand-in for Architectury's Registrar (host): a mod registry of entries by id, kept in a game registry.
// Registering an id again replaces its entry.
package dev.architectury.registry.registries;

import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public class Registrar<T> extends class_2370<T> {
    public Registrar(class_5321<class_2378<T>> key) { super(key); }

    public T get(class_2960 id) { return method_10223(id); }

    public class_2960 getId(T value) { return method_10221(value); }
}
