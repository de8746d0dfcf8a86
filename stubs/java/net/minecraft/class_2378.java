// Stand-in for Minecraft's Registry (host): ids mapped to entries.
package net.minecraft;

import java.util.Optional;
import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
    class_5321<? extends class_2378<T>> key();

    T method_10223(class_2960 id);

    Optional<T> method_17966(class_2960 id);

    class_2960 method_10221(T value);

    Set<class_2960> method_10235();
}
