// Stand-in for Minecraft's InventoryScreen (host): drawing an entity into a box.
package net.minecraft;

public class class_490 {
    public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float f, float mouseX, float mouseY, class_1309 entity) {
        context.entities.add(new class_332.Entity(entity, x1, y1, x2, y2, size));
    }
}
