// Stand-in for Minecraft's LimbAnimator (host): the walk animation state.
package net.minecraft;

public class class_8080 {
    private float field_42109;
    private float field_42110;
    private float field_42111;

    /** Moves the walk state by one tick at the given speed. */
    public void update(float speed) {
        field_42109 = field_42110;
        field_42110 += (speed - field_42110) * 0.4F;
        field_42111 += field_42110;
    }

    public float speed() { return field_42110; }

    public float position() { return field_42111; }
}
