// Stand-in for Minecraft's StatusEffect (host).
package net.minecraft;

public record class_1291(String name) {
}
