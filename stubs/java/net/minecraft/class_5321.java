// Stand-in for Minecraft's RegistryKey (host): the id of a registry, or of an entry in one.
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 value) {
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 id) {
        return new class_5321<>(class_2960.method_60655("minecraft", "root"), id);
    }
}
