// Stand-in for Minecraft's EntityDimensions (host): width, height and eye height.
package net.minecraft;

public record class_4048(float comp_2185, float comp_2186, float comp_2187) {
    /** Default eye height is 85% of the height. */
    public static class_4048 of(float width, float height) { return new class_4048(width, height, height * 0.85F); }

    public class_4048 method_18383(float scale) { return new class_4048(comp_2185 * scale, comp_2186 * scale, comp_2187 * scale); }

    public class_4048 method_55685(float eyeHeight) { return new class_4048(comp_2185, comp_2186, eyeHeight); }
}
