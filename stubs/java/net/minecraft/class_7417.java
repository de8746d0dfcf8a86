// Stand-in for Minecraft's TextContent (host).
package net.minecraft;

public interface class_7417 {
    String asString();
}
