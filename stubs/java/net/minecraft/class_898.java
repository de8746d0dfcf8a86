// Stand-in for Minecraft's EntityRenderDispatcher (host): hands each entity to its renderer; what is
// drawn, and which name tags, is recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_898 {
    public final List<class_1297> drawn = new ArrayList<>();
    public final List<class_1297> nameTags = new ArrayList<>();
    private final class_897 entityRenderer = new class_897(this);
    private final class_1007 playerRenderer = new class_1007(this);

    void clear() {
        drawn.clear();
        nameTags.clear();
    }

    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
            class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (entity instanceof class_742 player) playerRenderer.method_4215(player, yaw, tickDelta, matrices, vertexConsumers, light);
        else entityRenderer.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }
}
