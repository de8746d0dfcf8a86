// Stand-in for Minecraft's ParticleEffect (host).
package net.minecraft;

public interface class_2394 {
}
