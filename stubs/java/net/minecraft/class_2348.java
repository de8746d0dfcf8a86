// Stand-in for Minecraft's DefaultedRegistry (host): a registry whose lookup of an unknown id gives the
// entry of its default id.
package net.minecraft;

public class class_2348<T> extends class_2370<T> {
    private final class_2960 defaultId;

    public class_2348(String defaultId, class_5321<? extends class_2378<T>> key) {
        super(key);
        this.defaultId = class_2960.method_60654(defaultId);
    }

    @Override public T method_10223(class_2960 id) { return method_17966(id).orElseGet(() -> super.method_10223(defaultId)); }
}
