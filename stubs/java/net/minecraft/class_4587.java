// Stand-in for Minecraft's MatrixStack (host).
package net.minecraft;

public class class_4587 {
}
