/*
 * Drives the server side of pressing and releasing a HOLD ability, or a MODE_SWITCH ability whose
 * skill path contains breath, for the active mimicry form. The packet's isHolding, compared with
 * MimicryData's stored holding flag, selects an edge. On a press, the handler checks and charges
 * the cost, presses a fresh mastery-100 skill instance and saves its tag. On a release, it
 * rebuilds an instance, merges the saved tag back and runs held and release with a tick count from
 * getHeldTicks. The stored flag takes the packet's value at the end, unless a press is rejected
 * for cost or its cast throws. Casts run under the static SkillCostBypass flag, as in the ability
 * packet.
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
import io.github.manasmods.tensura.race.TensuraRace;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.registry.item.TensuraMobDropItems;
import io.github.manasmods.tensura.registry.sound.TensuraSoundEvents;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The single boolean is true to start a hold and false to end one.
 */
public record C2SUseMimicryHoldPacket(boolean isHolding) implements class_8710 {
    public static final class_8710.class_9154<C2SUseMimicryHoldPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("tensuraplunder", "c2s_use_mimicry_hold"));

    /**
     * The codec writes and reads only isHolding, through field_48547 and the record's accessor and
     * constructor.
     */
    public static final class_9139<class_9129, C2SUseMimicryHoldPacket> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48547,
            C2SUseMimicryHoldPacket::isHolding,
            C2SUseMimicryHoldPacket::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public static void handle(C2SUseMimicryHoldPacket data, ServerPlayNetworking.Context context) {
        // As in the ability packet, the body runs later as a task handed to execute, so the checks
        // see state when the task runs.
        context.player().method_5682().execute(() -> {
            if (context.player() instanceof class_3222 player) {
                MimicryData mimicryData = ((IMimicryHolder) player).getMimicryData();

                if (!player.method_37908().method_8450().method_8355(TensuraPlunder.MIMICRY_ENABLED)) return;
                if (!mimicryData.isMimicking() || mimicryData.getActiveForm() == null) return;

                MimicryAbilityRegistry.AbilityConfig config = MimicryAbilityRegistry.getConfig(mimicryData.getActiveForm());
                // Only HOLD and MODE_SWITCH configs pass. The next check narrows MODE_SWITCH to
                // breath skills, which are exactly the forms the ability packet leaves alone.
                if (config == null || (config.type != MimicryAbilityRegistry.AbilityType.HOLD && config.type != MimicryAbilityRegistry.AbilityType.MODE_SWITCH)) return;

                if (config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH && !config.skillId.method_12832().contains("breath")) return;

                // A duplicate press during an active hold, or a release with no hold active, skips
                // both edges and only reaches the final flag update.
                if (data.isHolding() && !mimicryData.isHoldingAbility()) {
                    IExistence existence = TensuraStorages.getExistenceFrom(player);
                    // Cost is checked and charged only on the press edge; the release edge charges
                    // nothing. The test is strictly less than, so an exact balance passes, and an
                    // AURA shortfall gives only the fail sound.
                    if (config.costType == MimicryAbilityRegistry.CostType.MAGICULE) {
                        if (existence.getMagicule() < config.costAmount) {
                            player.method_7353(class_2561.method_43471("tensura.skill.not_enough_magicule").method_27692(class_124.field_1061), true);

                            player.method_17356(TensuraSoundEvents.GENERIC_CAST_FAIL.get(), class_3419.field_15248, 1.0F, 1.0F);
                            return;
                        }
                    } else if (config.costType == MimicryAbilityRegistry.CostType.AURA) {
                        if (existence.getAura() < config.costAmount) {
                            player.method_17356(TensuraSoundEvents.GENERIC_CAST_FAIL.get(), class_3419.field_15248, 1.0F, 1.0F);
                            return;
                        }
                    }

                    // Reset and start tracking!
                    mimicryData.setHeldTicks(0);

                    // If the registry or the skill is missing, no cost is charged, yet the hold
                    // still starts, since control falls through to the final flag update.
                    Registrar<ManasSkill> registry = SkillAPI.getSkillRegistry();
                    if (registry != null) {
                        class_2960 targetSkillId = config.skillId;
                        if (config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH && config.secondarySkillId != null) {
                            if (mimicryData.getCurrentAbilityMode() == 1) {
                                targetSkillId = config.secondarySkillId;
                            }
                        }
                        ManasSkill targetSkill = registry.get(targetSkillId);
                        if (targetSkill != null) {
                            try {
                                ManasSkillInstance instance = targetSkill.createDefaultInstance();
                                instance.setMastery(100.0D);
                                // The saved tag is cleared before the press, so a press that
                                // throws leaves an empty tag rather than one from an earlier hold.
                                mimicryData.setActiveSkillTag(new class_2487());

                                // Mode example: a breath form without a secondary skill in mode 1
                                // presses with 1. With a secondary skill in mode 1, it presses the
                                // secondary skill with mode 0. Starved always uses 0.
                                int modeToUse = mimicryData.getCurrentAbilityMode();
                                if (config.skillId.method_12832().equals("starved")) modeToUse = 0;
                                if (config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH && config.secondarySkillId != null) modeToUse = 0;

                                // Press the skill with its own cost bypassed
                                SkillCostBypass.isBypassingCost = true;
                                // The press passes 0 as its tick argument, where the ability
                                // packet passes 100000.
                                targetSkill.onPressed(instance, player, 0, modeToUse);
                                SkillCostBypass.isBypassingCost = false;

                                // Slime core growth for absorb and dissolve
                                if (config.skillId.method_12832().equals("absorb_and_dissolve") && player.method_6047().method_7909().equals(TensuraMobDropItems.SLIME_CORE.get())) {
                                    // Pre-flight check: bail out if the attributes aren't loaded yet
                                    class_1324 hpAttr = player.method_5996(class_5134.field_23716);
                                    class_1324 sizeAttr = player.method_5996(class_5134.field_47760);
                                    class_1324 widthAttr = player.method_5996(TensuraAttributes.WIDTH_MULTIPLIER);
                                    // All three attributes must be present. If any is missing, the
                                    // growth step is skipped, but the cost below is still charged.
                                    if (hpAttr != null && sizeAttr != null && widthAttr != null) {
                                        // Each press moves the boost by 0.2, up to 3.0 in total.
                                        // Max health tracks the boost at 20 per 0.2 step.
                                        double sizeChange = 0.2D;
                                        float healthChange = 20F;
                                        double absoluteMaxSize = 3.0D;
                                        // Modifier id of the slime core boost
                                        class_2960 SLIME_CORE_BOOST = class_2960.method_60655("tensura", "slime_core");
                                        class_1322 sizeModifier = sizeAttr.method_6199(SLIME_CORE_BOOST);
                                        double currentSizeIncrease = sizeModifier == null ? 0.0D : sizeModifier.comp_2449();
                                        // minimumSize is method_6201 plus the race modifier when
                                        // DEFAULT_RACE_ID is present, otherwise method_6194. It
                                        // anchors the width formula below.
                                        double minimumSize = sizeAttr.method_6196(TensuraRace.DEFAULT_RACE_ID) ? sizeAttr.method_6201() + sizeAttr.method_6199(TensuraRace.DEFAULT_RACE_ID).comp_2449() : sizeAttr.method_6194();
                                        class_1322 widthModifier = widthAttr.method_6199(SLIME_CORE_BOOST);
                                        double currentWidthChange = widthModifier == null ? 0.0D : widthModifier.comp_2449();
                                        // Taking the boost's own width change back out gives the
                                        // width without this modifier, so rebuilding the modifier
                                        // does not compound on itself.
                                        double defaultWidth = widthAttr.method_6194() - currentWidthChange;
                                        // When player.method_5715() is true, the press shrinks
                                        // instead of growing. A boost of 0.2 becomes 0, and all
                                        // three modifiers are removed without healing. A boost of
                                        // 0.6 becomes 0.4, giving a health modifier of 0.4 / 0.2 *
                                        // 20 = 40, and heals 20.
                                        if (player.method_5715()) {
                                            double newSizeIncrease = currentSizeIncrease - sizeChange;
                                            if (newSizeIncrease <= 0) {
                                                //Removes all size, width, and health changes
                                                hpAttr.method_6200(SLIME_CORE_BOOST);
                                                sizeAttr.method_6200(SLIME_CORE_BOOST);
                                                widthAttr.method_6200(SLIME_CORE_BOOST);
                                            } else {
                                                //Decreases size by sizeChange
                                                class_1322 sizeIncrease = new class_1322(SLIME_CORE_BOOST, newSizeIncrease, class_1322.class_1323.field_6328);
                                                sizeAttr.method_61163(sizeIncrease);
                                                //Size has changed, so the width modifier needs to too
                                                widthAttr.method_61163(new class_1322(SLIME_CORE_BOOST, -newSizeIncrease * defaultWidth / (newSizeIncrease + minimumSize), class_1322.class_1323.field_6328));
                                                //Decreases max health by healthChange
                                                hpAttr.method_61163(new class_1322(SLIME_CORE_BOOST, sizeIncrease.comp_2449() / sizeChange * healthChange, class_1322.class_1323.field_6328));
                                                //Heals by healthChange
                                                player.method_6025(healthChange);
                                            }
                                        } else {
                                            // Growth example: a boost of 0.4 becomes 0.6, with a
                                            // health modifier of 0.6 / 0.2 * 20 = 60. With default
                                            // width 1 and minimum size 1, the width modifier is
                                            // -0.6 / 1.6 = -0.375. A boost of 2.9 caps at 3.0, and
                                            // a press at 3.0 changes nothing and heals nothing.
                                            if (currentSizeIncrease < absoluteMaxSize) {
                                                double newSize = Math.min(currentSizeIncrease + sizeChange, absoluteMaxSize);
                                                //Increases size by sizeChange, ensuring it doesn't exceed absoluteMaxSize
                                                class_1322 sizeIncrease = new class_1322(SLIME_CORE_BOOST, newSize, class_1322.class_1323.field_6328);
                                                sizeAttr.method_61163(sizeIncrease);
                                                //Size has changed, so the width modifier needs to too
                                                widthAttr.method_61163(new class_1322(SLIME_CORE_BOOST, -newSize * defaultWidth / (newSize + minimumSize), class_1322.class_1323.field_6328));
                                                //Increases max health by healthChange
                                                hpAttr.method_61163(new class_1322(SLIME_CORE_BOOST, sizeIncrease.comp_2449() / sizeChange * healthChange, class_1322.class_1323.field_6328));
                                                //Increases health by healthChange
                                                player.method_6025(healthChange);
                                            }
                                        }
                                    }
                                }

                                // The configured cost is charged right after the press, before any
                                // release, and clamped at zero. It is charged whether or not the
                                // slime core step applied anything.
                                if (config.costType == MimicryAbilityRegistry.CostType.MAGICULE) {
                                    existence.setMagicule(Math.max(0D, existence.getMagicule() - config.costAmount));
                                } else if (config.costType == MimicryAbilityRegistry.CostType.AURA) {
                                    existence.setAura(Math.max(0D, existence.getAura() - config.costAmount));
                                }

                                existence.markDirty();
                                // What the press left in the instance tag is saved on MimicryData,
                                // because the release edge works on a new instance.
                                mimicryData.setActiveSkillTag(instance.getOrCreateTag().method_10553());

                            } catch (Exception e) {
                                // A cast that throws skips the reset above, so the flag is cleared here,
                                // and no hold starts.
                                SkillCostBypass.isBypassingCost = false;
                                e.printStackTrace();
                                return;
                            }
                        }
                    }

                } else if (!data.isHolding() && mimicryData.isHoldingAbility()) {

                    Registrar<ManasSkill> registry = SkillAPI.getSkillRegistry();
                    if (registry != null) {
                        class_2960 targetSkillId = config.skillId;
                        if (config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH && config.secondarySkillId != null) {
                            if (mimicryData.getCurrentAbilityMode() == 1) {
                                targetSkillId = config.secondarySkillId;
                            }
                        }
                        ManasSkill targetSkill = registry.get(targetSkillId);
                        if (targetSkill != null) {
                            try {
                                ManasSkillInstance instance = targetSkill.createDefaultInstance();
                                instance.setMastery(100.0D);
                                // The tag saved at press time is merged into the fresh instance;
                                // the five_petals_thrust path below reads FlowerID from it.
                                instance.getOrCreateTag().method_10543(mimicryData.getActiveSkillTag());

                                int modeToUse = mimicryData.getCurrentAbilityMode();
                                if (config.skillId.method_12832().equals("starved")) modeToUse = 0;
                                if (config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH && config.secondarySkillId != null) modeToUse = 0;

                                // releaseTicks example: 40 held ticks stay 40 normally, become
                                // (int)(40 * 1.5) = 60 for darkness_cannon, and 100040 for
                                // flare_circle. The checks read config.skillId.
                                int releaseTicks = mimicryData.getHeldTicks();

                                if (config.skillId.method_12832().equals("darkness_cannon")) {
                                    releaseTicks = (int)(mimicryData.getHeldTicks() * 1.5);
                                }
                                else if (config.skillId.method_12832().equals("flare_circle")) {
                                    releaseTicks += 100000;
                                }

                                SkillCostBypass.isBypassingCost = true;

                                // Before the same held and release calls, five_petals_thrust looks
                                // up FlowerID through the world's method_8469 and calls
                                // setFollowOwner(false) on the result by reflection. A missing
                                // entity or method is passed over silently.
                                if (!config.skillId.method_12832().equals("five_petals_thrust")) {
                                    targetSkill.onHeld(instance, player, releaseTicks, modeToUse);
                                    targetSkill.onRelease(instance, player, releaseTicks, -1, modeToUse);
                                } else {
                                    int flowerId = instance.getOrCreateTag().method_10550("FlowerID");
                                    class_1297 flower = player.method_37908().method_8469(flowerId);
                                    if (flower != null) {
                                        try {
                                            flower.getClass().getMethod("setFollowOwner", boolean.class).invoke(flower, false);
                                        } catch (Exception ignored) {}
                                    }
                                    targetSkill.onHeld(instance, player, releaseTicks, modeToUse);
                                    targetSkill.onRelease(instance, player, releaseTicks, -1, modeToUse);
                                }

                                SkillCostBypass.isBypassingCost = false;
                                // The saved tag is cleared only after a successful release. A
                                // throwing release leaves it until the next press clears it.
                                mimicryData.setActiveSkillTag(new class_2487());

                            } catch (Exception e) {
                                // A cast that throws skips the reset above, so the flag is cleared here.
                                SkillCostBypass.isBypassingCost = false;
                                e.printStackTrace();
                            }
                        }
                    }
                    // Held ticks reset on every release edge, whether or not the cast ran or
                    // succeeded.
                    mimicryData.setHeldTicks(0);
                }

                // Update the holding state last
                mimicryData.setHoldingAbility(data.isHolding());
            }
        });
    }
}
