// Stand-in for Minecraft's KeyBinding (host): a named key in a category, bound to a keyboard key.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final String category;
    private final class_3675.class_306 boundKey;

    public class_304(String translationKey, int code, String category) {
        this.translationKey = translationKey;
        this.category = category;
        this.boundKey = new class_3675.class_306(class_3675.class_307.field_1668, code);
    }

    public String method_1431() { return translationKey; }

    public String method_1423() { return category; }

    public class_3675.class_306 boundKey() { return boundKey; }

    public boolean method_1415() { return boundKey.code() < 0; }
}
