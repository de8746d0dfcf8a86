// Stand-in for Minecraft's Camera (host): placed at the eyes of the entity it follows.
package net.minecraft;

public class class_4184 {
    private class_243 field_18712 = class_243.field_1353;

    public void method_19321(class_1922 area, class_1297 focused, boolean thirdPerson, boolean inverseView, float tickDelta) {
        method_19322(new class_243(focused.method_23317(), focused.method_23318() + focused.method_5751(), focused.method_23321()));
    }

    protected void method_19322(class_243 pos) { field_18712 = pos; }

    public class_243 method_19326() { return field_18712; }
}
