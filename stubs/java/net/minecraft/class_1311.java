// Stand-in for Minecraft's SpawnGroup (host): monster, creature, ambient and misc.
package net.minecraft;

public enum class_1311 {
    field_6302, field_6300, field_6303, field_17715
}
