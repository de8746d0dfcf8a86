// Stand-in for Minecraft's EntityPose (host).
package net.minecraft;

public enum class_4050 {
    field_18076, field_18081
}
