// Stand-in for Minecraft's VertexConsumerProvider (host).
package net.minecraft;

public interface class_4597 {
}
