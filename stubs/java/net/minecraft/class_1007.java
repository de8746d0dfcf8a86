// Stand-in for Minecraft's PlayerEntityRenderer (host): draws a player and its name tag (recorded).
package net.minecraft;

public class class_1007 extends class_897 {
    public class_1007(class_898 dispatcher) { super(dispatcher); }

    public void method_4215(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        super.method_3936(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }
}
