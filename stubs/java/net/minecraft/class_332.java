// Stand-in for Minecraft's DrawContext (host): records the texts, fills and entities drawn in a frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Text(String text, int x, int y, int color) { }

    public record Fill(int x1, int y1, int x2, int y2, int color) { }

    public record Entity(class_1309 entity, int x1, int y1, int x2, int y2, int size) { }

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Entity> entities = new ArrayList<>();
    public boolean blurred;

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) { texts.add(new Text(text.getString(), centerX, y, color)); }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        texts.add(new Text(text, x, y, color));
        // Ignores the renderer and counts six per character; the host returns the end x from the
        // text renderer's measured width.
        return x + text.length() * 6;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) { fills.add(new Fill(x1, y1, x2, y2, color)); }
}
