/*
 * Asks the server to cycle the ability mode of the current mimicry form; the packet carries no
 * data. handle does nothing unless the player is mimicking a form other than orc_lord whose
 * MimicryAbilityRegistry config is MODE_SWITCH. For megiddo, a press first removes matching bubble
 * entities nearby and ends there if any were removed; only when none were removed does it cycle
 * the mode. The mode index wraps at config.maxModes, and the new mode's name is shown to the
 * player in gold text.
 */
package com.zaldevik.tensuraplunder.network;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryAbilityRegistry;
import com.zaldevik.tensuraplunder.capability.MimicryData;

import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.registry.sound.TensuraSoundEvents;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record C2SToggleMimicryModePacket() implements class_8710 {
    public static final class_8710.class_9154<C2SToggleMimicryModePacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("tensuraplunder", "c2s_toggle_mimicry_mode"));
    /**
     * The codec is built from one fixed instance because the record has no fields to encode.
     */
    public static final class_9139<class_9129, C2SToggleMimicryModePacket> STREAM_CODEC = class_9139.method_56431(
            new C2SToggleMimicryModePacket()
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public static void handle(C2SToggleMimicryModePacket data, ServerPlayNetworking.Context context) {
        context.player().method_5682().execute(() -> {
            if (context.player() instanceof class_3222 player) {
                MimicryData mimicryData = ((IMimicryHolder) player).getMimicryData();
                if (mimicryData.isMimicking() && mimicryData.getActiveForm() != null) {
                    // An orc_lord form never changes mode through this packet.
                    if (mimicryData.getActiveForm().method_12832().equals("orc_lord")) return;
                    
                    MimicryAbilityRegistry.AbilityConfig config = MimicryAbilityRegistry.getConfig(mimicryData.getActiveForm());
                    if (config != null && config.type == MimicryAbilityRegistry.AbilityType.MODE_SWITCH) {
                        // Megiddo: cancel the player's active bubbles instead of switching mode
                        if (config.skillId.method_12832().equals("megiddo")) {
                            boolean cancelledAny = false;
                            // Search a wide area around the player for Megiddo bubbles
                            class_238 box = new class_238(player.method_24515()).method_1014(500.0);
                            for (class_1297 e : player.method_37908().method_8335(player, box)) {
                                class_2960 typeKey = class_7923.field_41177.method_10221(e.method_5864());
                                // Bubbles are matched only by the path of their type id, so a
                                // megiddo_bubble type from any namespace counts.
                                if (typeKey != null && typeKey.method_12832().equals("megiddo_bubble")) {
                                    class_2487 tag = new class_2487();
                                    // The entity is saved into a new tag only to read its Owner
                                    // entry, which is compared with the player's method_5667
                                    // value.
                                    e.method_5647(tag);
                                    if (tag.method_25928("Owner")) {
                                        if (tag.method_25926("Owner").equals(player.method_5667())) {
                                            e.method_31472();
                                            cancelledAny = true;
                                            // Don't break, cancel all bubbles the player owns
                                        }
                                    } else {
                                        // Bubbles without an owner are removed too
                                        e.method_31472();
                                        cancelledAny = true;
                                    }
                                }
                            }
                            
                            // If any bubble was removed, the mode stays unchanged and the press
                            // ends here; with nothing removed, it falls through to the normal mode
                            // switch.
                            if (cancelledAny) {
                                player.method_7353(class_2561.method_43470("Megiddo Cancelled").method_27692(class_124.field_1054), true);
                                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), TensuraSoundEvents.GENERIC_UNCAST.get(), TensuraSkill.ABILITY_SOUND, 1.0f, 1.0f);
                                return;
                            }
                        }

                        // Modes count from 0 and wrap: with maxModes 2, mode 1 becomes 0, and with
                        // maxModes 3, mode 2 becomes 0. maxModes must be positive, because a
                        // modulo by zero throws.
                        int nextMode = (mimicryData.getCurrentAbilityMode() + 1) % config.maxModes;
                        mimicryData.setCurrentAbilityMode(nextMode);
                        
                        // Labels are 1-based by default, so mode 0 shows "Mode 1". Three skills
                        // replace this with two fixed labels, and any mode other than 0 gets the
                        // second label.
                        String modeName = "Mode " + (nextMode + 1);
                        // The breath labels apply only when a secondary skill is configured;
                        // otherwise the numbered label stays.
                        if (config.skillId.method_12832().equals("paralysing_breath") && config.secondarySkillId != null) {
                            modeName = nextMode == 0 ? "Paralysing Breath" : "Poisonous Breath";
                        } else if (config.skillId.method_12832().equals("megiddo")) {
                            modeName = nextMode == 0 ? "Single Target" : "Auto Target";
                        } else if (config.skillId.method_12832().equals("sticky_steel_thread")) {
                            modeName = nextMode == 0 ? "Sticky" : "Steel";
                        }
                            
                        player.method_7353(class_2561.method_43470("Switching to " + modeName).method_27692(class_124.field_1054), true);
                    }
                }
            }
        });
    }
}
