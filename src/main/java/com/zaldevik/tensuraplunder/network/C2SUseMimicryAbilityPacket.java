/*
 * Runs the server side of a client request, with an empty payload, to use the active mimicry
 * form's ability. handle hands its work to execute on the player's server, then rechecks the
 * MIMICRY_ENABLED rule, the active form and its AbilityConfig before branching on the config type.
 * TOGGLE flips a stored flag and casts its skill. PASSIVE, HOLD and breath MODE_SWITCH forms do
 * nothing here. The remaining types pass cooldown and cost checks, then press a fresh mastery-100
 * skill instance and finish held and release one tick later; disintegration instead spawns an
 * entity through reflection. It shares MimicryData, the player's existence pools and the static
 * SkillCostBypass flag with the hold packet.
 */
package com.zaldevik.tensuraplunder.network;

import com.zaldevik.tensuraplunder.TensuraPlunder;
import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryAbilityRegistry;
import com.zaldevik.tensuraplunder.capability.MimicryData;
import com.zaldevik.tensuraplunder.util.SkillCostBypass;

import dev.architectury.registry.registries.Registrar;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.registry.sound.TensuraSoundEvents;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3738;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * The record has no components, so the codec is built around one prebuilt empty instance and
 * nothing is read from the wire.
 */
public record C2SUseMimicryAbilityPacket() implements class_8710 {
    /**
     * The id tensuraplunder:c2s_use_mimicry_ability, returned by method_56479, is what ties
     * incoming payloads to this record.
     */
    public static final class_8710.class_9154<C2SUseMimicryAbilityPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("tensuraplunder", "c2s_use_mimicry_ability"));

    public static final class_9139<class_9129, C2SUseMimicryAbilityPacket> STREAM_CODEC = class_9139.method_56431(
            new C2SUseMimicryAbilityPacket()
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /**
     * data is unused because the record is empty. Every rejection below simply returns, with a
     * chat message or fail sound only where one is shown.
     */
    public static void handle(C2SUseMimicryAbilityPacket data, ServerPlayNetworking.Context context) {
        // Each check below runs when the task runs, not when the packet arrived, so it sees the
        // player state at that point.
        context.player().method_5682().execute(() -> {
            if (context.player() instanceof class_3222 player) {
                MimicryData mimicryData = ((IMimicryHolder) player).getMimicryData();

                // A disabled MIMICRY_ENABLED rule drops the request before any state changes.
                if (!player.method_37908().method_8450().method_8355(TensuraPlunder.MIMICRY_ENABLED)) return;
                if (!mimicryData.isMimicking() || mimicryData.getActiveForm() == null) return;

                // A form with no registered config yields null, and the request ends there.
                MimicryAbilityRegistry.AbilityConfig config = MimicryAbilityRegistry.getConfig(mimicryData.getActiveForm());
                if (config == null) return;

                // currentTime comes from the world's method_8510. It is both stored as the last
                // use time and compared against cooldownTicks.
                long currentTime = player.method_37908().method_8510();

                if (config.type == MimicryAbilityRegistry.AbilityType.PASSIVE) {
                    // Do nothing
                } else if (config.type == MimicryAbilityRegistry.AbilityType.TOGGLE) {
                    // TOGGLE forms flip the flag on every request and skip the cooldown and cost
                    // checks entirely. The message reports the state after the flip.
                    mimicryData.setToggleActive(!mimicryData.isToggleActive());

                    if (mimicryData.isToggleActive()) {
                        player.method_7353(class_2561.method_43470("Shrink On").method_27692(class_124.field_1060), true);
                    } else {
                        player.method_7353(class_2561.method_43470("Shrink Off").method_27692(class_124.field_1061), true);
                    }

                    // A null registry ends the request after the flag has already flipped and the
                    // message has been sent.
                    Registrar<ManasSkill> registry = SkillAPI.getSkillRegistry();
                    if (registry == null) return;
                    ManasSkill targetSkill = registry.get(config.skillId);
                    if (targetSkill != null) {
                        try {
                            ManasSkillInstance instance = targetSkill.createDefaultInstance();
                            instance.setMastery(100.0D);
                            // The toggle cast presses with mode 0 and does not set
                            // SkillCostBypass.isBypassingCost, and nothing is deducted afterward.
                            targetSkill.onPressed(instance, player, 100000, 0);
                            // The task is keyed to the current tick plus one, so held and release
                            // run on the next tick against the same captured instance that was
                            // pressed.
                            player.method_5682().method_18858(new class_3738(
                                    player.method_5682().method_3780() + 1,
                                    () -> {
                                        targetSkill.onHeld(instance, player, 100000, 0);
                                        targetSkill.onRelease(instance, player, 100000, -1, 0);
                                    }
                            ));
                        } catch (Exception e) {
                            // A throwing toggle cast only logs, and the flag stays flipped.
                            e.printStackTrace();
                        }
                    }
                } else if (config.type == MimicryAbilityRegistry.AbilityType.HOLD) {
                    // Do nothing, handled by C2SUseMimicryHoldPacket
                } else if (config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH && config.skillId.method_12832().contains("breath")) {
                    // Do nothing
                } else {
                    // Only INSTANT and MODE_SWITCH are rate-limited. Example: last use at 1000,
                    // cooldownTicks 60, currentTime 1040 gives 40 < 60, so the request is rejected
                    // with the cooldown message and fail sound. Other types reaching this branch
                    // skip the cooldown.
                    if ((config.type == MimicryAbilityRegistry.AbilityType.INSTANT || config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH) &&
                            (currentTime - mimicryData.getLastAbilityUseTime()) < config.cooldownTicks) {

                        player.method_7353(
                                class_2561.method_43471("tensura.skill.cooldown").method_27692(class_124.field_1061), true);

                        player.method_17356(TensuraSoundEvents.GENERIC_CAST_FAIL.get(), class_3419.field_15248, 1.0F, 1.0F);
                        return;
                    }

                    // The pools are only compared here. The configured cost is deducted after
                    // release, except on the disintegration path, which charges its own fixed
                    // amount.
                    IExistence existence = TensuraStorages.getExistenceFrom(player);

                    // A cost above the current pool rejects the request. An equal amount passes
                    // because the test is strictly less than. An AURA shortfall plays only the
                    // fail sound, with no message, and any other cost type is never checked.
                    if (config.costType == MimicryAbilityRegistry.CostType.MAGICULE) {
                        if (existence.getMagicule() < config.costAmount) {
                            player.method_7353(
                                    class_2561.method_43471("tensura.skill.not_enough_magicule").method_27692(class_124.field_1061), true);

                            player.method_17356(TensuraSoundEvents.GENERIC_CAST_FAIL.get(), class_3419.field_15248, 1.0F, 1.0F);
                            return;
                        }
                    } else if (config.costType == MimicryAbilityRegistry.CostType.AURA) {
                        if (existence.getAura() < config.costAmount) {
                            player.method_17356(TensuraSoundEvents.GENERIC_CAST_FAIL.get(), class_3419.field_15248, 1.0F, 1.0F);
                            return;
                        }
                    }

                    if (config.type == MimicryAbilityRegistry.AbilityType.INSTANT || config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH) {
                        // The use time is recorded before the cast. A missing target, registry or
                        // skill, or a cast that throws, therefore still starts the cooldown.
                        mimicryData.setLastAbilityUseTime(currentTime);
                    }

                    // Disintegration is matched on the full id string and handled entirely here,
                    // without looking the skill up in the registry.
                    if (config.skillId.toString().equals("tensuraplunder:disintegration")) {
                        // Find nearest entity in the direction the player is looking
                        class_238 aabb = player.method_5829().method_1014(30.0D);
                        // Candidates are living entities other than the player, inside a box grown
                        // by 30 on every side, whose method_6057 test from the player passes.
                        List<class_1309> entities = player.method_37908().method_8390(class_1309.class, aabb, e -> e != player && player.method_6057(e));
                        class_1309 target = null;
                        double minDistance = Double.MAX_VALUE;
                        class_243 lookVec = player.method_5828(1.0F);

                        for (class_1309 entity : entities) {
                            class_243 toEntity = entity.method_19538().method_1020(player.method_19538()).method_1029();
                            // A candidate counts only if the dot product of lookVec with the
                            // normalized direction to it exceeds 0.8; for a unit look vector that
                            // is an angle under about 36.9 degrees. Among those, the smallest
                            // method_5858 value wins.
                            if (lookVec.method_1026(toEntity) > 0.8D) {
                                double dist = player.method_5858(entity);
                                if (dist < minDistance) {
                                    minDistance = dist;
                                    target = entity;
                                }
                            }
                        }

                        if (target != null) {
                            // Charges a fixed 50000 magicule rather than config.costAmount,
                            // clamped at zero: a pool of 30000 drops to 0. The charge comes before
                            // the spawn, so a reflection failure below still costs it.
                            existence.setMagicule(Math.max(0D, existence.getMagicule() - 50000D));
                            existence.markDirty();

                            try {
                                // The entity class is loaded by name and needs a constructor
                                // taking a world and a living owner. Any missing class or method
                                // lands in the catch.
                                Object disintegration = Class.forName("io.github.manasmods.tensura.entity.magic.barrier.DisintegrationEntity")
                                        .getConstructor(class_1937.class, class_1309.class)
                                        .newInstance(player.method_37908(), player);

                                // These setter values fix the barrier's shape and strength: size
                                // 2, height 50, life 310 and damage 120.
                                disintegration.getClass().getMethod("setSize", float.class).invoke(disintegration, 2.0f);
                                disintegration.getClass().getMethod("setHeight", float.class).invoke(disintegration, 50.0f);
                                disintegration.getClass().getMethod("setLife", int.class).invoke(disintegration, 310);
                                disintegration.getClass().getMethod("setDamage", float.class).invoke(disintegration, 120.0f);

                                class_243 pos = target.method_19538();
                                ((class_1297) disintegration).method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
                                player.method_37908().method_8649((class_1297) disintegration);
                                // The target gets MOVEMENT_INTERFERENCE with arguments 120 and 9
                                // and three false flags. It is then set back to its own position
                                // with zero velocity.
                                target.method_6092(new class_1293(TensuraMobEffects.getReference(TensuraMobEffects.MOVEMENT_INTERFERENCE), 120, 9, false, false, false));

                                target.method_29495(pos);
                                target.method_18799(class_243.field_1353);

                                player.method_37908().method_43128(null, player.field_6014, player.field_6036, player.field_5969, TensuraSoundEvents.INSTANT_MOVE.get(), class_3419.field_15248, 1.0F, 1.0F);

                            } catch (Exception e) {
                                // Reflection failures only log. The 50000 magicule is already gone
                                // and no message is sent.
                                e.printStackTrace();
                            }
                        } else {
                            // With no entity in the cone, magicule is untouched, but the cooldown
                            // was already recorded.
                            player.method_7353(
                                    class_2561.method_43470("No target found for Disintegration!").method_27692(class_124.field_1061), true);
                        }
                        return; // Early return bypassing standard skill execution
                    }

                    Registrar<ManasSkill> registry = SkillAPI.getSkillRegistry();
                    // Only non-disintegration casts get here. A null registry returns after the
                    // cooldown was set, without charging.
                    if (registry == null) return;

                    // MODE_SWITCH forms with a secondary skill cast it while the mode is 1. Any
                    // other mode keeps skillId.
                    class_2960 targetSkillId = config.skillId;
                    if (config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH && config.secondarySkillId != null) {
                        if (mimicryData.getCurrentAbilityMode() == 1) {
                            targetSkillId = config.secondarySkillId;
                        }
                    }

                    ManasSkill targetSkill = registry.get(targetSkillId);
                    // An id with no registered skill ends silently, after the cooldown was already
                    // set.
                    if (targetSkill != null) {
                        try {
                            // Cast mode example: a MODE_SWITCH form without a secondary skill in
                            // mode 2 casts with 2. Megiddo or sticky_steel_thread in mode 1 casts
                            // with 1. Everything else casts with 0, including a form that swapped
                            // to its secondary skill. These checks read config.skillId, not the
                            // swapped id.
                            int castModeTemp = 0;

                            if (config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH && config.secondarySkillId == null) {
                                castModeTemp = mimicryData.getCurrentAbilityMode();
                            } else if (config.skillId.method_12832().equals("megiddo") && mimicryData.getCurrentAbilityMode() == 1) {
                                castModeTemp = 1;
                            } else if (config.skillId.method_12832().equals("sticky_steel_thread") && mimicryData.getCurrentAbilityMode() == 1) {
                                castModeTemp = 1;
                            }

                            // The value is copied into a final local so the next-tick lambda can
                            // capture it.
                            final int castMode = castModeTemp;

                            ManasSkillInstance instance = targetSkill.createDefaultInstance();
                            instance.setMastery(100.0D);

                            // Press the skill with its own cost bypassed
                            SkillCostBypass.isBypassingCost = true;
                            targetSkill.onPressed(instance, player, 100000, castMode);
                            // The flag is a static field shared by every caller, so it is held
                            // true only for the duration of each call.
                            SkillCostBypass.isBypassingCost = false;

                            // Finish the charge and release on the next tick
                            player.method_5682().method_18858(new class_3738(
                                    player.method_5682().method_3780() + 1,
                                    () -> {
                                        // The flag is set again here because the reset after the
                                        // press has already cleared it by the time this runs.
                                        SkillCostBypass.isBypassingCost = true;
                                        try {
                                            targetSkill.onHeld(instance, player, 100000, castMode);
                                            targetSkill.onRelease(instance, player, 100000, -1, castMode);
                                        } catch (Exception e) {
                                            // A throwing cast still clears the flag and pays below.
                                            e.printStackTrace();
                                        }
                                        SkillCostBypass.isBypassingCost = false;

                                        // Deduct the configured cost after the release
                                        if (config.costType == MimicryAbilityRegistry.CostType.MAGICULE) {
                                            // Payment comes from the existence captured at cast
                                            // time, one tick after the check, and is clamped at
                                            // zero: a pool of 80 with cost 100 ends at 0, not
                                            // negative.
                                            existence.setMagicule(Math.max(0D, existence.getMagicule() - config.costAmount));
                                        } else if (config.costType == MimicryAbilityRegistry.CostType.AURA) {
                                            existence.setAura(Math.max(0D, existence.getAura() - config.costAmount));
                                        }

                                        // markDirty runs even when the cost type matched neither
                                        // branch.
                                        existence.markDirty();
                                    }
                            ));
                        } catch (Exception e) {
                            // A press that throws skips the reset above, so the flag is cleared here.
                            SkillCostBypass.isBypassingCost = false;
                            // Every press failure logs this fixed line. Only non-coercion failures
                            // also print the stack trace.
                            System.out.println("[TensuraPlunder] Exception during ability cast!");

                            if (targetSkillId.method_12832().equals("coercion")) {
                                // When coercion throws, every living entity except the player
                                // inside a box grown by 10 gets two effects, with arguments 200, 2
                                // and 200, 1. No cost is charged, because the deduction task was
                                // never scheduled.
                                class_238 aabb = player.method_5829().method_1014(10.0D);
                                List<class_1309> entities = player.method_37908().method_8390(class_1309.class, aabb, e2 -> e2 != player);
                                for (class_1309 entity : entities) {
                                    entity.method_6092(new class_1293(class_1294.field_5909, 200, 2));
                                    entity.method_6092(new class_1293(class_1294.field_5911, 200, 1));
                                }
                                // Fallback effect when the coercion skill fails to cast
                                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14671, class_3419.field_15248, 1.0F, 1.0F);
                            } else {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
}
