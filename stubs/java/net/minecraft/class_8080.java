// Stand-in for Minecraft's LimbAnimator (host): the walk animation state.
package net.minecraft;

public class class_8080 {
    private float field_42109;
    private float field_42110;
    private float field_42111;
}
