/*
 * Covers the server side of mimicry. Devouring with a Predator-family skill unlocks a form and
 * remembers its looks. A skill press in mimicry mode opens the menu, and choosing a form applies
 * health, size, particles and sync packets. Pressing again undoes all of it, and the hitbox
 * follows the form times its scale. Forms are reached through
 * PredatorMistProjectile.devourAllSkills and Host.choose, and results are read back from
 * MimicryData through Host.data and from packets through Host.sent. Host.withMimicryOff runs a
 * block with mimicry turned off.
 */
package com.zaldevik.tensuraplunder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldevik.tensuraplunder.capability.MimicryData;
import com.zaldevik.tensuraplunder.event.EntitySizeHandler;
import com.zaldevik.tensuraplunder.event.PlayerEventHandler;
import com.zaldevik.tensuraplunder.network.C2SSelectMimicryPacket;
import com.zaldevik.tensuraplunder.network.S2COpenMimicryMenuPacket;
import com.zaldevik.tensuraplunder.network.S2CSyncMimicryDataPacket;
import com.zaldevik.tensuraplunder.network.S2CSyncScalePacket;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.ability.skill.unique.GluttonySkill;
import io.github.manasmods.tensura.ability.skill.unique.PredatorSkill;
import io.github.manasmods.tensura.entity.magic.beam.PredatorMistProjectile;
import io.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

/** Jobs 5, 6 (server), 8, 10 and 11: learning, opening, becoming and leaving a form, and its hitbox. */
class ServerFormsTest {
    private static final class_2960 PIG = class_2960.method_60655("minecraft", "pig");
    private static final class_2960 DIREWOLF = class_2960.method_60655("tensura", "direwolf");

    /**
     * Joins a player and installs a default instance of the named skill.
     */
    private static class_3222 withSkill(String name, String skill) {
        class_3222 player = Host.SERVER.join(name, null);
        SkillAPI.getSkillsFrom(player).updateSkill(Host.skill(skill, Skill.class).createDefaultInstance(), false);
        return player;
    }

    /**
     * Creates a pig with the given variant, without placing it, and has a mist owned by the player
     * devour it.
     */
    private static void devour(class_3222 owner, int variant) {
        class_1308 pig = class_1299.PIG.method_5883(Host.SERVER.overworld());
        pig.setVariant(variant);
        new PredatorMistProjectile(Host.SERVER.overworld(), owner).devourAllSkills(pig, owner);
    }

    @Test
    void devouringLearnsTheFormWithItsLook() {
        class_3222 eater = withSkill("Eater", "predator");
        devour(eater, 3);
        class_2487 look = new class_2487();
        // The remembered look is just the variant number under the Variant key.
        look.method_10569("Variant", 3);
        assertEquals(List.of(look), Host.data(eater).getUnlockedVariants().get(PIG));
        assertEquals("§6Finished analysis, new entity available: Pig", Host.lastMessage(eater));
    }

    @Test
    void devouringAgainOnlyAddsTheLookKeepingTen() {
        class_3222 eater = withSkill("Glutton", "gluttony");
        // Variants 0 to 11 make 12 looks. The cap of 10 drops 0 and 1, leaving 2 to 11. The
        // repeated 11 must not be added again, or 2 would also go and the first look would be 3.
        for (int variant = 0; variant < 12; variant++) devour(eater, variant);
        devour(eater, 11);
        List<class_2487> variants = Host.data(eater).getUnlockedVariants().get(PIG);
        assertEquals(10, variants.size());
        assertEquals(2, variants.get(0).method_10550("Variant"), "the oldest ones make room");
        // Only the first devour of the pig sends the analysis message.
        assertEquals(1, eater.messages.size(), "the message comes with the first devour only");
    }

    @Test
    void gourmetOrRuleOffTellsNothing() {
        class_3222 gourmet = withSkill("Gourmet", "gourmet");
        devour(gourmet, 1);
        // Gourmet devours unlock no form at all.
        assertTrue(Host.data(gourmet).getUnlockedForms().isEmpty());

        class_3222 eater = withSkill("Quiet", "predator");
        // With mimicry off, Predator still unlocks the pig but sends no message.
        Host.withMimicryOff(() -> devour(eater, 1));
        assertTrue(Host.data(eater).getUnlockedForms().contains(PIG));
        assertTrue(eater.messages.isEmpty());
    }

    @Test
    void mimicryModeOpensTheMenuInsteadOfTheSkill() {
        class_3222 player = Host.SERVER.join("Menu", null);
        PredatorSkill predator = Host.skill("predator", PredatorSkill.class);
        int ownPresses = predator.calls.size();
        // Mode 3 with nothing unlocked reports that there are no forms.
        predator.onPressed(predator.createDefaultInstance(), player, 0, 3);
        assertEquals("§cYou have not unlocked any Mimicry forms yet.", Host.lastMessage(player));

        Host.data(player).addVariant(PIG, new class_2487());
        GluttonySkill gluttony = Host.skill("gluttony", GluttonySkill.class);
        // Gluttony's mode 2 opens the menu, listing the unlocked pig and its single empty look.
        gluttony.onPressed(gluttony.createDefaultInstance(), player, 0, 2);
        S2COpenMimicryMenuPacket menu = Host.sent(player, S2COpenMimicryMenuPacket.class).get(0);
        assertEquals(List.of(PIG), menu.unlockedForms());
        assertEquals(List.of(new class_2487()), menu.unlockedVariants().get(PIG));

        Host.withMimicryOff(() -> predator.onPressed(predator.createDefaultInstance(), player, 0, 3));
        assertEquals("§cMimicry is disabled on this server.", Host.lastMessage(player));
        // In mode 3 Predator's own press handling never runs, whether mimicry is on or off. Mode 1
        // still runs it once.
        assertEquals(ownPresses, predator.calls.size(), "Predator's own handling of mode 3 never ran");
        predator.onPressed(predator.createDefaultInstance(), player, 0, 1);
        assertEquals(ownPresses + 1, predator.calls.size(), "other modes are Predator's own");
    }

    /**
     * Joins through joinWithClient and picks the form and look through Host.choose.
     */
    private static class_3222 become(String name, class_2960 form, class_2487 variant) {
        class_3222 player = Host.joinWithClient(name);
        Host.choose(player, form, variant);
        return player;
    }

    @Test
    void choosingAFormBecomesIt() {
        class_3222 watcher = Host.SERVER.join("Watcher", null);
        class_2487 look = new class_2487();
        look.method_10569("Variant", 2);
        int particles = Host.SERVER.overworld().particles.size();
        class_3222 player = become("Shifter", DIREWOLF, look);
        // Becoming the form adds exactly two particles in the overworld.
        assertEquals(2, Host.SERVER.overworld().particles.size() - particles);
        MimicryData data = Host.data(player);
        assertTrue(data.isMimicking());
        assertEquals(DIREWOLF, data.getActiveForm());
        assertEquals(look, data.getActiveVariantTag());
        assertEquals(40, player.method_6063());
        assertEquals(40, player.method_6032());
        // The modifier under tensuraplunder:mimicry_health carries 20, matching the rise from 20
        // to 40 read above.
        assertEquals(20, player.method_5996(class_5134.field_23716).method_6199(class_2960.method_60655("tensuraplunder", "mimicry_health")).comp_2449());
        assertEquals(1.2F, player.dimensions().comp_2185(), 1e-6);
        S2CSyncMimicryDataPacket sync = new S2CSyncMimicryDataPacket(player.method_5628(), DIREWOLF, true, look);
        // The same sync packet, carrying the look, reaches the player and the watcher.
        assertTrue(Host.sent(player, S2CSyncMimicryDataPacket.class).contains(sync));
        assertTrue(Host.sent(watcher, S2CSyncMimicryDataPacket.class).contains(sync));
    }

    @Test
    void aFormNotUnlockedOrWithTheRuleOffIsIgnored() {
        class_3222 player = Host.joinWithClient("Cheater");
        ClientPlayNetworking.send(new C2SSelectMimicryPacket(DIREWOLF, null));
        Host.tick(1);
        // A form that was never unlocked is ignored.
        assertFalse(Host.data(player).isMimicking());

        // Once the form is unlocked, selecting it with mimicry off is still ignored, and
        // method_6063 stays at 20.
        Host.data(player).addForm(DIREWOLF);
        Host.withMimicryOff(() -> {
            ClientPlayNetworking.send(new C2SSelectMimicryPacket(DIREWOLF, null));
            Host.tick(1);
        });
        assertFalse(Host.data(player).isMimicking());
        assertEquals(20, player.method_6063());
    }

    @Test
    void pressingAgainRevertsToThePlayer() {
        class_3222 player = become("Reverter", DIREWOLF, new class_2487());
        class_1799 lent = new class_1799(class_1802.field_8600);
        // The item marked with DUMMY_ITEM is in field_6169 and an unmarked one is in field_6174.
        // Only the marked item is removed on revert.
        lent.method_57379(TensuraDataComponents.DUMMY_ITEM.get(), true);
        class_1799 own = new class_1799(class_1802.field_8600);
        player.method_5673(class_1304.field_6169, lent);
        player.method_5673(class_1304.field_6174, own);
        // This attribute is set to 2.0 and must read 1.0 after the revert. Both flight flags are
        // set so the revert has to clear field_7478.
        player.method_5996(class_5134.field_47760).method_6192(2.0);
        player.method_31549().field_7478 = true;
        player.method_31549().field_7479 = true;
        // Empties the player's received list, so the revert's packets can be checked as exact
        // lists.
        player.received.clear();

        PredatorSkill predator = Host.skill("predator", PredatorSkill.class);
        predator.onPressed(predator.createDefaultInstance(), player, 0, 3);
        MimicryData data = Host.data(player);
        assertFalse(data.isMimicking());
        assertNull(data.getActiveForm());
        assertEquals(20, player.method_6063());
        assertEquals(20, player.method_6032());
        assertTrue(player.method_6118(class_1304.field_6169).method_7960(), "the lent item is taken back");
        assertEquals(own, player.method_6118(class_1304.field_6174));
        assertEquals(1.0, player.method_5996(class_5134.field_47760).method_6201());
        assertFalse(player.method_31549().field_7478);
        // The revert sends exactly one scale packet, at 1.0, and one sync packet with no form.
        assertEquals(List.of(new S2CSyncScalePacket(player.method_5628(), 1.0F)), Host.sent(player, S2CSyncScalePacket.class));
        assertEquals(List.of(new S2CSyncMimicryDataPacket(player.method_5628(), null, false, null)), Host.sent(player, S2CSyncMimicryDataPacket.class));
        assertEquals(0.6F, player.dimensions().comp_2185(), 1e-6);
    }

    @Test
    void revertingKeepsCreativeFlight() {
        class_3222 player = become("Flyer", DIREWOLF, new class_2487());
        player.setGameMode(class_1934.field_9220);
        // In creative mode, pressing mode 3 to revert leaves field_7478 set.
        Host.skill("predator", PredatorSkill.class).onPressed(Host.skill("predator", PredatorSkill.class).createDefaultInstance(), player, 0, 3);
        assertTrue(player.method_31549().field_7478);
    }

    @Test
    void hitboxIsTheFormsTimesItsScale() {
        class_3222 player = Host.SERVER.join("Box", null);
        // With no form, the player has the size 0.6 by 1.8 with 1.62.
        assertEquals(new class_4048(0.6F, 1.8F, 1.62F), player.method_55694(class_4050.field_18076));
        MimicryData data = Host.data(player);
        // The form is set directly in MimicryData, not through Host.choose, so only the size rules
        // are involved.
        data.setActiveForm(DIREWOLF);
        data.setMimicking(true);
        data.setMimicryScale(2.0F);
        class_4048 form = TensuraEntityTypes.DIREWOLF.method_18386();
        // At scale 2, width and height double, and the third value is the doubled height times
        // 0.85.
        assertEquals(new class_4048(form.comp_2185() * 2, form.comp_2186() * 2, form.comp_2186() * 2 * 0.85F), player.method_55694(class_4050.field_18076));
        // EntitySizeHandler returns the form's unscaled size. PlayerEventHandler scales that size
        // by method_55693.
        assertEquals(form, EntitySizeHandler.onEntitySize(player));
        assertEquals(form.method_18383(player.method_55693()), PlayerEventHandler.onEntitySize(player));
    }
}
