// Stand-in for Minecraft's EntityAttribute (host): an attribute with its default base value.
package net.minecraft;

public record class_1320(String name, double defaultValue) {
}
