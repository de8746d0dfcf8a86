// Stand-in for Minecraft's PlayerEntity (host): a named player with abilities, a game mode and the standing size.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private static final class_4048 STANDING = new class_4048(0.6F, 1.8F, 1.62F);
    private final String name;
    private final class_1656 abilities = new class_1656();
    private class_1934 gameMode = class_1934.field_9215;
    public int abilityUpdates;

    protected class_1657(class_1937 world, String name) {
        super(class_1299.PLAYER, world);
        this.name = name;
    }

    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }

    public class_1656 method_31549() { return abilities; }

    public void method_7355() { abilityUpdates++; }

    public class_1934 gameMode() { return gameMode; }

    /** Creative and spectator fly of their own; survival does not. */
    public void setGameMode(class_1934 mode) {
        gameMode = mode;
        abilities.field_7478 = mode != class_1934.field_9215;
        abilities.field_7479 = mode == class_1934.field_9216;
        method_7355();
    }

    public boolean method_7337() { return gameMode == class_1934.field_9220; }

    public boolean method_7325() { return gameMode == class_1934.field_9216; }

    public void method_7353(class_2561 message, boolean overlay) { }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) { }

    /**
     * Every pose gets the standing size in this stub; the game gives sneaking, swimming, sleeping
     * and other poses their own sizes.
     */
    @Override public class_4048 method_55694(class_4050 pose) { return STANDING; }

    @Override public void method_5773() { super.method_5773(); }

    @Override protected void method_5652(class_2487 nbt) { super.method_5652(nbt); }

    @Override protected void method_5749(class_2487 nbt) { super.method_5749(nbt); }
}
