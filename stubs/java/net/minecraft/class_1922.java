// Stand-in for Minecraft's BlockView (host).
package net.minecraft;

public interface class_1922 {
}
