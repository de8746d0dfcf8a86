// Stand-in for Tensura's SkillUtils (host): whether a player may fly by the rules (creative or spectator).
package io.github.manasmods.tensura.ability;

import net.minecraft.class_1657;

public final class SkillUtils {
    private SkillUtils() {}

    public static boolean canFlyLegit(class_1657 player) { return player.method_7337() || player.method_7325(); }
}
