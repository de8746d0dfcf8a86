// Stand-in for Minecraft's StatusEffectInstance (host): an effect with a duration and an amplifier.
package net.minecraft;

public class class_1293 {
    private final class_1291 effect;
    private int duration;
    private final int amplifier;
    private final boolean showIcon;

    public class_1293(class_1291 effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }

    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.showIcon = showIcon;
    }

    public class_1291 effect() { return effect; }

    public int duration() { return duration; }

    public int amplifier() { return amplifier; }

    public boolean showIcon() { return showIcon; }

    /** One tick down; false once it has run out. */
    boolean tick() { return --duration > 0; }
}
