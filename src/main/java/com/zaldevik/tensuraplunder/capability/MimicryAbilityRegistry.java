/*
 * Static table that maps mob names to the skill a mimicking holder can use and that skill's cost,
 * cooldown and activation style. The static block fills the HashMap once, when the class loads.
 * Lookups go through getConfig, which keys on the string that method_12832 returns for a form
 * identifier. There is no public way to add entries, so the table is fixed after class
 * initialization.
 */
package com.zaldevik.tensuraplunder.capability;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

public class MimicryAbilityRegistry {

    /**
     * Activation styles: how a form's skill is triggered or sustained.
     */
    public enum AbilityType {
        INSTANT,
        TOGGLE,
        HOLD,
        PASSIVE,
        MODE_SWITCH
    }

    /**
     * Which resource a skill spends; NONE pairs with zero-cost entries such as orc_lord.
     */
    public enum CostType {
        MAGICULE,
        AURA,
        NONE
    }

    /**
     * Immutable per-form settings. The shorter constructors all chain into the eight-argument one.
     * They default costPerSecond to 0, maxModes to 1 and secondarySkillId to null when those are
     * not given.
     */
    public static class AbilityConfig {
        public final class_2960 skillId;
        public final CostType costType;
        public final double costAmount;
        public final double costPerSecond;
        public final int cooldownTicks;
        public final AbilityType type;
        public final int maxModes;
        public final class_2960 secondarySkillId;

        /**
         * An int cost such as 100 widens to the double costAmount; the result has no per-second
         * cost, one mode and no secondary skill.
         */
        public AbilityConfig(class_2960 skillId, CostType costType, double costAmount, int cooldownTicks, AbilityType type) {
            this(skillId, costType, costAmount, 0, cooldownTicks, type, 1, null);
        }

        /**
         * The only shorter form that sets costPerSecond. For example, ifrit's arguments 10000,
         * 1000, 60 become costAmount 10000, costPerSecond 1000 and cooldownTicks 60.
         */
        public AbilityConfig(class_2960 skillId, CostType costType, double costAmount, double costPerSecond, int cooldownTicks, AbilityType type) {
            this(skillId, costType, costAmount, costPerSecond, cooldownTicks, type, 1, null);
        }

        /**
         * Used for MODE_SWITCH entries; secondarySkillId may be null, as for black_spider and
         * undine.
         */
        public AbilityConfig(class_2960 skillId, CostType costType, double costAmount, int cooldownTicks, AbilityType type, int maxModes, class_2960 secondarySkillId) {
            this(skillId, costType, costAmount, 0, cooldownTicks, type, maxModes, secondarySkillId);
        }

        public AbilityConfig(class_2960 skillId, CostType costType, double costAmount, double costPerSecond, int cooldownTicks, AbilityType type, int maxModes, class_2960 secondarySkillId) {
            this.skillId = skillId;
            this.costType = costType;
            this.costAmount = costAmount;
            this.costPerSecond = costPerSecond;
            this.cooldownTicks = cooldownTicks;
            this.type = type;
            this.maxModes = maxModes;
            this.secondarySkillId = secondarySkillId;
        }
    }

    /**
     * Keyed by bare mob name. HashMap.put replaces an existing key, so only the last registration
     * for a name survives.
     */
    private static final Map<String, AbilityConfig> ABILITIES = new HashMap<>();

    static {
        register("direwolf", new AbilityConfig(class_2960.method_60655("tensura", "coercion"), CostType.MAGICULE, 100, 60, AbilityType.INSTANT));
        register("akash", new AbilityConfig(class_2960.method_60655("tensura", "swipe"), CostType.MAGICULE, 50000, 60, AbilityType.INSTANT));
        register("aqua_frog", new AbilityConfig(class_2960.method_60655("tensura", "water_cutter"), CostType.MAGICULE, 500, 60, AbilityType.INSTANT));
        register("arch_daemon", new AbilityConfig(class_2960.method_60655("tensura", "thunder_orb"), CostType.MAGICULE, 20000, 60, AbilityType.INSTANT));
        register("greater_daemon", new AbilityConfig(class_2960.method_60655("tensura", "fire_ball"), CostType.MAGICULE, 30000, 60, AbilityType.INSTANT));
        register("lesser_daemon", new AbilityConfig(class_2960.method_60655("tensura", "fire_aspectual"), CostType.MAGICULE, 150, 60, AbilityType.INSTANT));
        register("armorsaurus", new AbilityConfig(class_2960.method_60655("tensura", "body_armor"), CostType.MAGICULE, 100, 60, AbilityType.INSTANT));
        register("beast_gnome", new AbilityConfig(class_2960.method_60655("tensura", "earth_spikes"), CostType.MAGICULE, 500, 60, AbilityType.INSTANT));
        register("black_spider", new AbilityConfig(class_2960.method_60655("tensura", "sticky_steel_thread"), CostType.MAGICULE, 1000, 60, AbilityType.MODE_SWITCH, 2, null));
        register("blade_tiger", new AbilityConfig(class_2960.method_60655("tensura", "voice_cannon"), CostType.MAGICULE, 100, 60, AbilityType.INSTANT));
        // The six-argument overload applies here: costAmount is 0, costPerSecond is 35000 and the
        // cooldown is 80 ticks.
        register("charybdis", new AbilityConfig(class_2960.method_60655("tensura", "darkness_cannon"), CostType.MAGICULE, 0, 35000, 80, AbilityType.HOLD));
        register("gazel_dwargo", new AbilityConfig(class_2960.method_60655("tensura", "five_petals_thrust"), CostType.AURA, 8000, 60, AbilityType.HOLD));
        register("evil_centipede", new AbilityConfig(class_2960.method_60655("tensura", "paralysing_breath"), CostType.MAGICULE, 100, 60, AbilityType.HOLD));
        register("feathered_serpent", new AbilityConfig(class_2960.method_60655("tensura", "wind_blade"), CostType.MAGICULE, 500, 60, AbilityType.INSTANT));
        register("giant_ant", new AbilityConfig(class_2960.method_60655("tensura", "paralysing_breath"), CostType.MAGICULE, 100, 60, AbilityType.MODE_SWITCH, 2, class_2960.method_60655("tensura", "poisonous_breath")));
        // This replaces the HOLD entry for evil_centipede above, so lookups return this
        // MODE_SWITCH config with poisonous_breath as the secondary skill.
        register("evil_centipede", new AbilityConfig(class_2960.method_60655("tensura", "paralysing_breath"), CostType.MAGICULE, 100, 60, AbilityType.MODE_SWITCH, 2, class_2960.method_60655("tensura", "poisonous_breath")));
        register("tempest_serpent", new AbilityConfig(class_2960.method_60655("tensura", "poisonous_breath"), CostType.MAGICULE, 100, 60, AbilityType.HOLD));
        // This overwrites the HOLD registration on the previous line; the stored config is
        // MODE_SWITCH, with paralysing_breath as the secondary skill.
        register("tempest_serpent", new AbilityConfig(class_2960.method_60655("tensura", "poisonous_breath"), CostType.MAGICULE, 100, 60, AbilityType.MODE_SWITCH, 2, class_2960.method_60655("tensura", "paralysing_breath")));
        register("giant_bat", new AbilityConfig(class_2960.method_60655("tensura", "ultrasonic_waves"), CostType.MAGICULE, 100, 60, AbilityType.INSTANT));
        // The only entry whose skill id is in the tensuraplunder namespace rather than tensura.
        register("hinata_sakaguchi", new AbilityConfig(class_2960.method_60655("tensuraplunder", "disintegration"), CostType.MAGICULE, 50000, 60, AbilityType.INSTANT));
        register("ifrit", new AbilityConfig(class_2960.method_60655("tensura", "flare_circle"), CostType.MAGICULE, 10000, 1000, 60, AbilityType.HOLD));
        register("orc_lord", new AbilityConfig(class_2960.method_60655("tensura", "starved"), CostType.NONE, 0, 60, AbilityType.HOLD));
        register("orc_disaster", new AbilityConfig(class_2960.method_60655("tensura", "demon_lord_haki"), CostType.NONE, 0, 60, AbilityType.HOLD));
        register("slime", new AbilityConfig(class_2960.method_60655("tensura", "absorb_and_dissolve"), CostType.MAGICULE, 0, 60, AbilityType.HOLD));
        register("metal_slime", new AbilityConfig(class_2960.method_60655("tensura", "absorb_and_dissolve"), CostType.MAGICULE, 0, 60, AbilityType.HOLD));
        register("salamander", new AbilityConfig(class_2960.method_60655("tensura", "fire_bolt"), CostType.MAGICULE, 1000, 60, AbilityType.INSTANT));
        register("sylphide", new AbilityConfig(class_2960.method_60655("tensura", "aerial_blade"), CostType.MAGICULE, 35000, 60, AbilityType.INSTANT));
        register("undine", new AbilityConfig(class_2960.method_60655("tensura", "megiddo"), CostType.MAGICULE, 30000, 60, AbilityType.MODE_SWITCH, 2, null));
        register("winged_cat", new AbilityConfig(class_2960.method_60655("tensura", "shrink"), CostType.MAGICULE, 300, 60, AbilityType.TOGGLE));
        register("war_gnome", new AbilityConfig(class_2960.method_60655("tensura", "magma_surge"), CostType.MAGICULE, 40000, 60, AbilityType.INSTANT));
    }

    private static void register(String mobName, AbilityConfig config) {
        ABILITIES.put(mobName, config);
    }

    /**
     * A null form and a name that was never registered both return null, so callers must handle a
     * missing config.
     */
    public static AbilityConfig getConfig(class_2960 mobForm) {
        if (mobForm == null) return null;
        return ABILITIES.get(mobForm.method_12832());
    }
}
