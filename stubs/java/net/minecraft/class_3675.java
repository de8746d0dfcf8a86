// Stand-in for Minecraft's InputUtil (host): keys, and whether one is held in a window.
package net.minecraft;

public final class class_3675 {
    private class_3675() {}

    public static boolean method_15987(long window, int code) { return class_1041.byHandle(window).isKeyDown(code); }

    public record class_306(class_307 type, int code) {
        public class_307 method_1442() { return type; }

        public int method_1444() { return code; }
    }

    public enum class_307 {
        field_1668, field_1671, field_1672
    }
}
