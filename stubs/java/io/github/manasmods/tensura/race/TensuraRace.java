// Stand-in for Tensura's TensuraRace (host).
package io.github.manasmods.tensura.race;

import net.minecraft.class_2960;

public class TensuraRace {
    /** Id of the attribute modifiers a race adds. */
    public static final class_2960 DEFAULT_RACE_ID = class_2960.method_60655("tensura", "race");
}
