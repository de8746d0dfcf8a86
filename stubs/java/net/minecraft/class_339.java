// Stand-in for Minecraft's ClickableWidget (host): a widget with a box that can be focused by a click.
package net.minecraft;

public abstract class class_339 {
    protected final int x, y, width, height;
    protected boolean focused;

    protected class_339(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean isMouseOver(double mouseX, double mouseY) { return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height; }

    public boolean isFocused() { return focused; }

    public void setFocused(boolean focused) { this.focused = focused; }

    public abstract void render(class_332 context);

    public boolean charTyped(char c) { return false; }

    public boolean keyPressed(int key) { return false; }
}
