// Stand-in for Minecraft's PlayerAbilities (host).
package net.minecraft;

public class class_1656 {
    public boolean field_7478;
    public boolean field_7479;
}
