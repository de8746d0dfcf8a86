// Stand-in for Minecraft's TextFieldWidget (host): a one-line text box that tells a listener of each change.
package net.minecraft;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

public class class_342 extends class_339 {
    private String text = "";
    private Consumer<String> listener = s -> { };

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) { super(x, y, width, height); }

    public void method_1863(Consumer<String> listener) { this.listener = listener; }

    private void setText(String text) {
        this.text = text;
        listener.accept(text);
    }

    @Override public boolean charTyped(char c) {
        // Appends with no length cap; the host's text field stops at 32 characters by default.
        setText(text + c);
        return true;
    }

    @Override public boolean keyPressed(int key) {
        if (key != GLFW.GLFW_KEY_BACKSPACE || text.isEmpty()) return false;
        setText(text.substring(0, text.length() - 1));
        return true;
    }

    @Override public void render(class_332 context) { context.method_25303(null, text, x + 4, y + 6, 0xE0E0E0); }
}
