// Stand-in for Minecraft's CommandRegistryAccess (host).
package net.minecraft;

public class class_7157 {
}
