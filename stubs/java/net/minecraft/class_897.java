// Stand-in for Minecraft's EntityRenderer (host): draws an entity and its name tag (recorded).
package net.minecraft;

public class class_897 {
    protected final class_898 dispatcher;

    public class_897(class_898 dispatcher) { this.dispatcher = dispatcher; }

    public void method_3936(class_1297 entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        dispatcher.drawn.add(entity);
        // Every entity gets a name tag here; the host renders one only when hasLabel allows it.
        method_3926(entity, entity.method_5477(), matrices, vertexConsumers, light, tickDelta);
    }

    protected void method_3926(class_1297 entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light, float tickDelta) {
        dispatcher.nameTags.add(entity);
    }
}
