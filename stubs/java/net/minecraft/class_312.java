// Stand-in for Minecraft's Mouse (host): the pointer, clicks and the wheel.
package net.minecraft;

public class class_312 {
    private final class_310 client;
    private double x, y;

    public class_312(class_310 client) { this.client = client; }

    public double x() { return x; }

    public double y() { return y; }

    public void move(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** A button press goes to the open screen. */
    public void click(int button) {
        if (client.field_1755 != null) client.field_1755.method_25402(x, y, button);
    }

    /** The wheel scrolls the open screen, or else the hotbar. */
    public void method_1598(long window, double horizontal, double vertical) {
        if (client.field_1755 != null) client.field_1755.method_25401(x, y, horizontal, vertical);
        else if (client.field_1724 != null) client.scrollHotbar(vertical);
    }
}
