// Stand-in for Minecraft's RegistryWrapper (host).
package net.minecraft;

public interface class_7225<T> {
    interface class_7874 {
    }
}
