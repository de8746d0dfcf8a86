// Stand-in for Minecraft's TextRenderer (host).
package net.minecraft;

public class class_327 {
}
