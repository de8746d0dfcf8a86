/*
 * Applies a player's mimicked form every tick: flight while the form flies, a renewed effect for
 * fire-immune and aquatic forms, and the form's held skill with a once-per-second cost.
 * onPlayerTick reads the player's MimicryData and sets flight on both sides using isFlyingEntity
 * and the static map. Then, on the server only, it looks up the form's AbilityConfig in
 * MimicryAbilityRegistry and passes the stored mode, held-tick count and skill tag to the
 * ManasSkill's onHeld. MimicryData carries the holding flag, held ticks, mode and skill tag from
 * one tick to the next. triggerAbility picks a skill the same way but calls onPressed instead.
 */
package com.zaldevik.tensuraplunder.event;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryAbilityRegistry;
import com.zaldevik.tensuraplunder.capability.MimicryData;

import dev.architectury.registry.registries.Registrar;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class MimicryTickHandler {

    /**
     * Shared by all players and keyed by UUID. It records whether flight was granted on the
     * previous tick, so flight is revoked once, on the change out of a flying form, and not on
     * every tick. The client and server threads both tick players, so the map is concurrent, and
     * an entry is removed once flight is revoked.
     */
    private static final Map<UUID, Boolean> wasMimickingFlyingEntity = new ConcurrentHashMap<>();

    /**
     * Decides by the namespace and path of the form id, in order. A listed minecraft path flies.
     * In the tensura namespace, gazel_dwargo and war_gnome return false before anything else can
     * make them fly, and the listed paths fly. Any other id flies only if the entity type the
     * registry yields for it has the tensura:full_gravity_control tag. For example minecraft:bee
     * returns true at the first list, while tensura:war_gnome returns false even if tagged. A null
     * form returns false.
     */
    public static boolean isFlyingEntity(class_2960 form) {
        if (form == null) {
            return false;
        }

        // Vanilla flying mobs
        if (form.method_12836().equals("minecraft")) {
            String path = form.method_12832();
            if (path.equals("bat") || path.equals("blaze") || path.equals("ghast") ||
                path.equals("phantom") || path.equals("parrot") || path.equals("vex") ||
                path.equals("wither") || path.equals("ender_dragon") || path.equals("bee") || path.equals("allay")) {
                return true;
            }
        }
        
        // Tensura specific flying entities
        if (form.method_12836().equals("tensura")) {
            String path = form.method_12832();
            if (path.equals("gazel_dwargo") || path.equals("war_gnome")) return false;
            if (path.equals("pegasus") || path.equals("salamander") || path.equals("giant_bat") ||
                path.equals("akash") || path.equals("charybdis") || path.equals("ifrit") ||
                path.equals("sylphide") || path.equals("undine") || path.equals("lesser_daemon") ||
                path.equals("greater_daemon") || path.equals("arch_daemon") || path.equals("winged_cat") ||
                path.equals("feathered_serpent") || path.equals("dragon_peacock") || path.equals("army_wasp") ||
                path.equals("megalodon")) {
                return true;
            }
        }

        // Tag-based check (full_gravity_control)
        class_1299<?> type = class_7923.field_41177.method_10223(form);
        if (type != null) {
            class_6862<class_1299<?>> FULL_GRAVITY_CONTROL = 
                class_6862.method_40092(class_7924.field_41266, 
                class_2960.method_60655("tensura", "full_gravity_control"));
            if (type.method_20210(FULL_GRAVITY_CONTROL)) {
                return true;
            }
        }

        return false;
    }
    /**
     * Only minecraft-namespace ids can match, so a form from any other namespace never gets the
     * fire effect, whatever its type.
     */
    private static boolean isFireImmuneEntity(class_2960 form) {
        if (form == null) {
            return false;
        }

        if (form.method_12836().equals("minecraft")) {
            String path = form.method_12832();
            if (path.equals("blaze") || path.equals("magma_cube") || path.equals("ghast") ||
                    path.equals("wither_skeleton") || path.equals("strider") || path.equals("zombified_piglin")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like the fire check, this looks only at minecraft paths, with no registry or tag lookup.
     */
    private static boolean isAquaticEntity(class_2960 form) {
        if (form == null) {
            return false;
        }

        if (form.method_12836().equals("minecraft")) {
            String path = form.method_12832();
            if (path.equals("squid") || path.equals("glow_squid") || path.equals("axolotl") ||
                    path.equals("cod") || path.equals("salmon") || path.equals("pufferfish") ||
                    path.equals("tropical_fish") || path.equals("guardian") || path.equals("elder_guardian") ||
                    path.equals("dolphin") || path.equals("turtle")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called each tick for each player on either side. The flight block runs on both sides, and
     * the side check further down stops the client before any effects, costs or skill calls.
     */
    public static void onPlayerTick(class_1657 player) {
        MimicryData data = ((IMimicryHolder) player).getMimicryData();

        // Flight needs both the mimicking flag and a flying active form; a form that is kept while
        // the flag is off counts as not flying.
        boolean currentlyMimickingFlyingEntity = data.isMimicking() && isFlyingEntity(data.getActiveForm());
        boolean wasMimickingFlying = wasMimickingFlyingEntity.getOrDefault(player.method_5667(), false);

        if (currentlyMimickingFlyingEntity) {
            // The flag is written, and method_7355 called, only while the flag is still false, so
            // a player who can already fly costs nothing on later ticks.
            if (!player.method_31549().field_7478) {
                player.method_31549().field_7478 = true;
                player.method_7355();
            }
            if (!wasMimickingFlying) {
                wasMimickingFlyingEntity.put(player.method_5667(), true);
            }
        } else if (wasMimickingFlying) {
            // Revocation runs only on the first tick after flying, as recorded in the map. Players
            // for whom method_7337 or method_7325 is true keep their flags, but their entry is
            // still removed, so the check is not repeated.
            if (!player.method_7337() && !player.method_7325()) {
                player.method_31549().field_7478 = false;
                player.method_31549().field_7479 = false;
                player.method_7355();
            }
            wasMimickingFlyingEntity.remove(player.method_5667());
        }

        // high-frequency skill tick
        if (data.isMimicking() && data.getActiveForm() != null) {
            // From here on only the server acts; the client has already made its flight update
            // above.
            if (player.method_37908().method_8608()) return;

            // Fire Immunity
            if (isFireImmuneEntity(data.getActiveForm())) {
                // Each server tick renews a 40-tick effect at amplifier 0, so it never runs out
                // while the form lasts and ends at most 40 ticks after leaving it.
                player.method_6092(new class_1293(
                        class_1294.field_5918, 40, 0, false, false, true));
            }

            // Aquatic Perks
            if (isAquaticEntity(data.getActiveForm())) {
                // Same 40-tick renewal as the fire effect, here for aquatic forms.
                player.method_6092(new class_1293(
                        class_1294.field_5923, 40, 0, false, false, true));
            }

            // A form with no registered config gets only the effects above.
            MimicryAbilityRegistry.AbilityConfig config = MimicryAbilityRegistry.getConfig(data.getActiveForm());
            if (config != null) {
                // Toggle
                if (config.type == MimicryAbilityRegistry.AbilityType.TOGGLE && data.isToggleActive()) {
                    if (player.field_6012 % 20 == 0) {
                        // No per-second upkeep for toggled abilities
                    }
                }

                // Hold & Mode Switch
                if ((config.type == MimicryAbilityRegistry.AbilityType.HOLD || config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH) && data.isHoldingAbility()) {
                    // HOLD always passes; MODE_SWITCH passes only when the path of its primary
                    // skill id contains breath. For example, a mode-switch config with skill path
                    // fire_breath passes, and one with path claw does not.
                    if ((config.type != MimicryAbilityRegistry.AbilityType.MODE_SWITCH || config.skillId.method_12832().contains("breath"))) {
                        // Cost Logic
                        if (config.costPerSecond > 0) {
                            // Cost is charged on ticks where field_6012 is a multiple of 20, so
                            // once per 20 ticks. With costPerSecond 5 and 12 magicule, the pool
                            // drops to 7; with 3 magicule the hold is released and nothing is
                            // taken. A cost type other than MAGICULE or AURA takes nothing.
                            if (player.field_6012 % 20 == 0) {
                                IExistence existence = TensuraStorages.getExistenceFrom(player);
                                if (config.costType == MimicryAbilityRegistry.CostType.MAGICULE) {
                                    if (existence.getMagicule() < config.costPerSecond) {
                                        data.setHoldingAbility(false);
                                    } else {
                                        existence.setMagicule(existence.getMagicule() - config.costPerSecond);
                                        existence.markDirty();
                                    }
                                } else if (config.costType == MimicryAbilityRegistry.CostType.AURA) {
                                    if (existence.getAura() < config.costPerSecond) {
                                        data.setHoldingAbility(false);
                                    } else {
                                        existence.setAura(existence.getAura() - config.costPerSecond);
                                        existence.markDirty();
                                    }
                                }
                            }
                        }

                        // Checked again because an unpaid charge above releases the hold, and then
                        // no skill is called this tick.
                        if (data.isHoldingAbility()) {
                            // Counts server ticks of the current hold; within this method it goes
                            // back to 0 only when onHeld returns false.
                            data.setHeldTicks(data.getHeldTicks() + 1);

                            Registrar<ManasSkill> registry = SkillAPI.getSkillRegistry();
                            if (registry != null) {
                                // Determine skill to trigger
                                class_2960 targetSkillId = config.skillId;
                                // Mode 1 on a MODE_SWITCH config with a secondary skill runs that
                                // secondary skill; any other mode runs the primary one.
                                if (config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH && config.secondarySkillId != null) {
                                    if (data.getCurrentAbilityMode() == 1) {
                                        targetSkillId = config.secondarySkillId;
                                    }
                                }

                                // An id missing from the skill registry skips the call, though the
                                // held count above has already grown.
                                var targetSkill = registry.get(targetSkillId);
                                if (targetSkill != null) {
                                    try {
                                        // A new instance is built on every tick at mastery 100, so
                                        // any state that must last between ticks lives only in the
                                        // tag kept in MimicryData.
                                        var instance = targetSkill.createDefaultInstance();
                                        instance.setMastery(100.0);
                                        // Restore the stored skill tag
                                        instance.getOrCreateTag().method_10543(data.getActiveSkillTag());
                                        int modeToUse = data.getCurrentAbilityMode();
                                        
                                        // Starved always runs in mode 0
                                        if (config.skillId.method_12832().equals("starved")) modeToUse = 0; 
                                        
                                        // When there is a secondary skill, the stored mode has
                                        // already chosen the skill, so the skill itself runs in
                                        // mode 0. Mode 1 therefore means the secondary skill in
                                        // mode 0.
                                        if (config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH && config.secondarySkillId != null) {
                                            modeToUse = 0;
                                        }

                                        // For flare_circle, 60 ticks are added, so its first held
                                        // tick passes 61 instead of 1.
                                        int ticksToPass = data.getHeldTicks();
                                        if (config.skillId.method_12832().equals("flare_circle")) {
                                            ticksToPass += 60;
                                        }
                                        
                                        // A false result ends the hold and clears the count, so a
                                        // new hold starts again at tick 1.
                                        if (!targetSkill.onHeld(instance, player, ticksToPass, modeToUse)) {
                                            data.setHoldingAbility(false);
                                            data.setHeldTicks(0);
                                        }
                                        // Save back the updated tag
                                        data.setActiveSkillTag(instance.getOrCreateTag().method_10553());
                                    } catch (Exception e) {
                                        // A skill that throws leaves the hold and count unchanged,
                                        // so the call is tried again on the next tick; the tag is
                                        // not saved on that tick.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Picks the skill the same way as the held path, then calls onPressed once on a new
     * mastery-100 instance with the stored mode. It does not restore the stored tag and charges no
     * cost.
     */
    private static void triggerAbility(class_1657 player, MimicryAbilityRegistry.AbilityConfig config, MimicryData data, int heldTicks) {
        Registrar<ManasSkill> registry = SkillAPI.getSkillRegistry();
        if (registry != null) {
            // Determine skill to trigger
            class_2960 targetSkillId = config.skillId;
            if (config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH && config.secondarySkillId != null) {
                if (data.getCurrentAbilityMode() == 1) {
                    targetSkillId = config.secondarySkillId;
                }
            }

            var targetSkill = registry.get(targetSkillId);
            if (targetSkill != null) {
                try {
                    var instance = targetSkill.createDefaultInstance();
                    instance.setMastery(100.0);
                    targetSkill.onPressed(instance, player, heldTicks, data.getCurrentAbilityMode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void onLivingFall(class_1309 entity, float distance, float damageMultiplier) {
        if (entity instanceof class_3222 player) {
            MimicryData data = ((IMimicryHolder) player).getMimicryData();
            if (data.isMimicking() && data.getActiveForm() != null) {
                String path = data.getActiveForm().method_12832();
                if (path.equals("slime")) {
                    // Fall handling for this form is not implemented
                } else if (path.equals("magma_cube")) {
                    // Fall handling for this form is not implemented
                }
            }
        }
    }
}
