// Stand-in for Minecraft's Screen (host): a screen with a title, a size, and widgets that take clicks,
// keys and typing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) { this.field_22785 = title; }

    /** Opens (or resizes) the screen: its widgets are built again. */
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() { }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    /** Draws the background, then the widgets. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float tickDelta) {
        method_25420(context, mouseX, mouseY, tickDelta);
        for (class_339 child : children) child.render(context);
    }

    /** The blurred background: the host blurs at most once a frame and throws on a second blur. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float tickDelta) {
        if (context.blurred) throw new IllegalStateException("Can only blur once per frame");
        context.blurred = true;
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        boolean hit = false;
        for (class_339 child : children) {
            child.setFocused(child.isMouseOver(mouseX, mouseY));
            hit |= child.isFocused();
        }
        return hit;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        for (class_339 child : children) {
            if (child.isFocused() && child.keyPressed(keyCode)) return true;
        }
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        for (class_339 child : children) {
            if (child.isFocused() && child.charTyped(chr)) return true;
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }

    public boolean method_25421() { return true; }

    public void method_25419() { field_22787.method_1507(null); }
}
