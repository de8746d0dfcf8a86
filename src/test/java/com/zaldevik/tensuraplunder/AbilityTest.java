/*
 * Drives the mimicry abilities end to end on the shared host. Each test puts a player into a form,
 * sends the client packets for the ability key, a hold or a mode switch, and ticks the server. It
 * then checks the skill calls logged by the recording skills, the magicule or aura charged, the
 * action-bar messages and any spawned entities. Players are spread 1000 blocks apart along x, so
 * one test's mobs and magic stay out of another's range. Skill logs last for the whole run, so
 * each test notes a log's size first and reads only what follows.
 */
package com.zaldevik.tensuraplunder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldevik.tensuraplunder.capability.MimicryData;
import com.zaldevik.tensuraplunder.network.C2SToggleMimicryModePacket;
import com.zaldevik.tensuraplunder.network.C2SUseMimicryAbilityPacket;
import com.zaldevik.tensuraplunder.network.C2SUseMimicryHoldPacket;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.entity.magic.barrier.DisintegrationEntity;
import io.github.manasmods.tensura.entity.magic.skill.OwnedMagicEntity;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import io.github.manasmods.tensura.registry.item.TensuraMobDropItems;
import io.github.manasmods.tensura.registry.sound.TensuraSoundEvents;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_8710;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 17 to 21: the ability key and the instant, toggle, hold and mode-switch abilities of forms. */
class AbilityTest {
    /**
     * Counter behind the x offset in mimic. It only grows, so each mimic gets a fresh spot 1000
     * blocks past the last, even though the host and its world outlive each test.
     */
    private static int nextPlace = 1;

    /**
     * Runs once before any test here. It ticks server and client until the overworld clock reads
     * at least 100, so no test starts within the first 100 ticks of the shared world.
     */
    @BeforeAll
    static void pastFirstCooldown() {
        while (Host.SERVER.overworld().method_8510() < 100) Host.tick(1);
    }

    /** A player in the form, far from everything else, with the test client connected as them. */
    private static class_3222 mimic(String name, String form) {
        // The test client is now connected as this player, so key presses and packets sent
        // afterwards act for them.
        class_3222 player = Host.joinWithClient(name);
        // The position is x = 1000 × n, with n read and then incremented: the first mimic goes to
        // 1000 and the next to 2000.
        player.method_5814(1000 * nextPlace++, 0, 0);
        MimicryData data = Host.data(player);
        // Sets the form and the mimicking state straight on the server data, skipping the
        // selection packet that Host.choose sends.
        data.setActiveForm(class_2960.method_60655("tensura", form));
        data.setMimicking(true);
        return player;
    }

    private static IExistence existence(class_3222 player) { return TensuraStorages.getExistenceFrom(player); }

    /**
     * Text of the newest action-bar message; List.get(-1) throws if the player was never sent one.
     */
    private static String lastActionBar(class_3222 player) { return player.actionBar.get(player.actionBar.size() - 1).getString(); }

    /**
     * Sends from the test client, then ticks once so the server has handled the packet before the
     * caller asserts.
     */
    private static void send(class_8710 payload) {
        ClientPlayNetworking.send(payload);
        Host.tick(1);
    }

    /**
     * The skill's log is shared by the whole run, so this returns only the entries from index from
     * onward, as a view. Call it again after more actions instead of keeping the result.
     */
    private static List<String> calls(String skill, int from) {
        List<String> calls = Host.skill(skill, TensuraSkill.class).calls;
        return calls.subList(from, calls.size());
    }

    @Test
    void theKeySendsPressHoldAndToggle() {
        class_3222 player = Host.joinWithClient("Keys");
        Host.choose(player, class_2960.method_60655("tensura", "direwolf"), null);
        // Baseline count of the client's sent packets. R held for two ticks must add exactly an
        // ability packet, a hold start and a hold end, in that order.
        int sent = Host.CLIENT.sent.size();
        Host.CLIENT.pressKey(GLFW.GLFW_KEY_R);
        Host.tick(2);
        Host.CLIENT.releaseKey(GLFW.GLFW_KEY_R);
        Host.tick(1);
        assertEquals(List.of(new C2SUseMimicryAbilityPacket(), new C2SUseMimicryHoldPacket(true), new C2SUseMimicryHoldPacket(false)),
                Host.CLIENT.sent.subList(sent, Host.CLIENT.sent.size()));

        // With left shift down, the same key sends the mode toggle instead, checked as the fourth
        // packet after the baseline.
        Host.CLIENT.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        Host.CLIENT.pressKey(GLFW.GLFW_KEY_R);
        Host.tick(1);
        Host.CLIENT.releaseKey(GLFW.GLFW_KEY_R);
        Host.CLIENT.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        Host.tick(1);
        assertEquals(new C2SToggleMimicryModePacket(), Host.CLIENT.sent.get(sent + 3));

        // The client now acts as a new player with no form, so R must send nothing.
        Host.joinWithClient("KeysOff");
        sent = Host.CLIENT.sent.size();
        Host.CLIENT.pressKey(GLFW.GLFW_KEY_R);
        Host.tick(1);
        Host.CLIENT.releaseKey(GLFW.GLFW_KEY_R);
        Host.tick(1);
        assertEquals(sent, Host.CLIENT.sent.size(), "nothing without a form");
    }

    @Test
    void anInstantAbilityPressesTheSkillFreeThenChargesTheForm() {
        class_3222 player = mimic("Wolf", "direwolf");
        // Starts with 1000 magicule; the form's instant ability costs 100, so 900 should remain
        // after the release.
        existence(player).setMagicule(1000);
        int from = Host.skill("coercion", TensuraSkill.class).calls.size();
        send(new C2SUseMimicryAbilityPacket());
        // Only the press arrives on the send tick, and the magicule is still 1000, so the skill's
        // own cost is bypassed for the cast.
        assertEquals(List.of("pressed 100000 0"), calls("coercion", from));
        assertEquals(1000, existence(player).getMagicule(), "the skill's own cost is bypassed");
        // One tick later the skill is held and released, and only then is the form's 100 taken:
        // 1000 − 100 = 900.
        Host.tick(1);
        assertEquals(List.of("pressed 100000 0", "held 100000 0", "released 100000 -1 0"), calls("coercion", from));
        assertEquals(900, existence(player).getMagicule());

        // A second use straight away fails on the cooldown, with the cooldown message and the
        // cast-fail sound.
        send(new C2SUseMimicryAbilityPacket());
        assertEquals("tensura.skill.cooldown", lastActionBar(player));
        assertEquals(TensuraSoundEvents.GENERIC_CAST_FAIL.get(), player.soundsHeard.get(player.soundsHeard.size() - 1));
        // After 60 ticks the cooldown is over, but 50 magicule is below the 100 cost, so the use
        // is refused with the magicule message and no skill call.
        Host.tick(60);
        existence(player).setMagicule(50);
        send(new C2SUseMimicryAbilityPacket());
        assertEquals("tensura.skill.not_enough_magicule", lastActionBar(player));
        existence(player).setMagicule(1000);
        send(new C2SUseMimicryAbilityPacket());
        Host.tick(1);
        // The third use goes through: three calls for each of two successful casts make six.
        assertEquals(6, calls("coercion", from).size(), "passes once the cooldown is over");

        // With the mimicry game rule off, uses are ignored both during and after the cooldown (61
        // ticks later), so the log stays at six.
        Host.withMimicryOff(() -> send(new C2SUseMimicryAbilityPacket()));
        Host.tick(61);
        Host.withMimicryOff(() -> send(new C2SUseMimicryAbilityPacket()));
        assertEquals(6, calls("coercion", from).size(), "nothing with the rule off");
    }

    @Test
    void castsThatThrowLeaveNoBypass() {
        class_3222 player = mimic("Feral", "direwolf");
        // A zombie 3 blocks along x from the player, for the form's ability to act on.
        class_1308 zombie = class_1299.ZOMBIE.method_5883(Host.SERVER.overworld());
        zombie.method_5814(player.method_23317() + 3, 0, 0);
        Host.SERVER.overworld().method_8649(zombie);
        class_2960 id = class_2960.method_60655("tensura", "coercion");
        ManasSkill coercion = SkillAPI.getSkillRegistry().get(id);
        // Points the coercion id at a skill whose press throws. The finally block puts the real
        // skill back even if send throws, so later tests keep it.
        SkillAPI.getSkillRegistry().register(id, new Skill(Skill.SkillType.EXTRA) {
            @Override public void onPressed(ManasSkillInstance instance, class_1309 entity, int keyNumber, int mode) {
                throw new IllegalStateException("the cast fails");
            }
        });
        try {
            send(new C2SUseMimicryAbilityPacket());
        } finally {
            SkillAPI.getSkillRegistry().register(id, coercion);
        }
        // After the throwing cast, the zombie carries both effects, at amplifiers 2 and 1.
        assertEquals(2, zombie.getEffect(class_1294.field_5909).amplifier());
        assertEquals(1, zombie.getEffect(class_1294.field_5911).amplifier());
        TensuraSkill swipe = Host.skill("swipe", TensuraSkill.class);
        // Swipe reports its full cost of 100, so the bypass set for the cast was cleared despite
        // the exception.
        assertEquals(100, swipe.getMagiculeCost(player, swipe.createDefaultInstance(), 0), "costs are no longer bypassed");

        // Waits out the 60-tick cooldown and refills the magicule for the second cast.
        Host.tick(60);
        existence(player).setMagicule(1000);
        // This time the press works and the release throws. The release comes one tick after the
        // press, hence the extra tick inside try.
        SkillAPI.getSkillRegistry().register(id, new Skill(Skill.SkillType.EXTRA) {
            @Override public void onRelease(ManasSkillInstance instance, class_1309 entity, int heldTicks, int keyNumber, int mode) {
                throw new IllegalStateException("the release fails");
            }
        });
        try {
            send(new C2SUseMimicryAbilityPacket());
            Host.tick(1);
        } finally {
            SkillAPI.getSkillRegistry().register(id, coercion);
        }
        assertEquals(100, swipe.getMagiculeCost(player, swipe.createDefaultInstance(), 0), "a release that throws clears the bypass");
        assertEquals(900, existence(player).getMagicule(), "and the form is still paid for");
    }

    @Test
    void hinataDisintegratesTheTargetInView() {
        class_3222 player = mimic("Hinata", "hinata_sakaguchi");
        send(new C2SUseMimicryAbilityPacket());
        assertEquals("No target found for Disintegration!", lastActionBar(player));

        // After the cooldown, a zombie is set 5 blocks along z from the player, who is given 60000
        // magicule. The cast leaves 10000, a cost of 50000.
        Host.tick(60);
        class_1308 zombie = class_1299.ZOMBIE.method_5883(Host.SERVER.overworld());
        zombie.method_5814(player.method_23317(), 0, 5);
        Host.SERVER.overworld().method_8649(zombie);
        existence(player).setMagicule(60000);
        send(new C2SUseMimicryAbilityPacket());
        assertEquals(10000, existence(player).getMagicule());
        // Takes the first disintegration pillar whose box meets the zombie's box; get(0) throws if
        // none was spawned.
        DisintegrationEntity pillar = Host.SERVER.overworld().method_8390(DisintegrationEntity.class, zombie.method_5829(), e -> true).get(0);
        // Life is cast to float so that all four values compare as one list of floats.
        assertEquals(List.of(2.0F, 50.0F, 120.0F, 310.0F), List.of(pillar.size, pillar.height, pillar.damage, (float) pillar.life));
        assertEquals(9, zombie.getEffect(TensuraMobEffects.MOVEMENT_INTERFERENCE).amplifier());
    }

    @Test
    void toggleShrinksOnAndOff() {
        class_3222 player = mimic("Cat", "winged_cat");
        int from = Host.skill("shrink", TensuraSkill.class).calls.size();
        // The first use turns shrink on and the second turns it off. Each use logs press, held and
        // release, so the second toggle's three calls are entries 3 to 5.
        send(new C2SUseMimicryAbilityPacket());
        assertEquals("Shrink On", lastActionBar(player));
        Host.tick(1);
        send(new C2SUseMimicryAbilityPacket());
        assertEquals("Shrink Off", lastActionBar(player));
        Host.tick(1);
        assertEquals(List.of("pressed 100000 0", "held 100000 0", "released 100000 -1 0"), calls("shrink", from).subList(3, 6));
    }

    @Test
    void holdingChargesEachSecondAndReleasesWithTheHeldTicks() {
        class_3222 player = mimic("Charybdis", "charybdis");
        existence(player).setMagicule(1_000_000);
        int from = Host.skill("darkness_cannon", TensuraSkill.class).calls.size();
        // The hold starts on the send tick, and 39 more ticks make 40 ticks held. Over them two
        // charges of 35000 are taken: 1_000_000 − 70000 = 930000.
        send(new C2SUseMimicryHoldPacket(true));
        Host.tick(39);
        assertEquals(1_000_000 - 2 * 35000, existence(player).getMagicule(), 1e-6);
        send(new C2SUseMimicryHoldPacket(false));
        // Entry 0 is the press with 0 held ticks, and the entry at index 40 shows 40, so the held
        // calls run one per tick.
        List<String> calls = calls("darkness_cannon", from);
        assertEquals("pressed 0 0", calls.get(0));
        assertEquals("held 40 0", calls.get(40));
        // On release the skill gets 60 held ticks, 1.5 times the 40 actually held, first as a last
        // held call and then as the release.
        assertEquals(List.of("held 60 0", "released 60 -1 0"), calls.subList(41, 43), "darkness cannon releases at 1.5 times");
        assertFalse(Host.data(player).isHoldingAbility());
    }

    @Test
    void theHoldEndsWhenTheCostRunsShort() {
        class_3222 player = mimic("Tired", "charybdis");
        // 40000 magicule pays one 35000 charge and leaves 5000, which can't pay the next. So
        // within 40 ticks the hold ends on its own.
        existence(player).setMagicule(40000);
        send(new C2SUseMimicryHoldPacket(true));
        Host.tick(40);
        assertFalse(Host.data(player).isHoldingAbility());
        assertEquals(5000, existence(player).getMagicule(), 1e-6);
    }

    @Test
    void flareCircleAndFivePetals() {
        class_3222 ifrit = mimic("Ifrit", "ifrit");
        existence(ifrit).setMagicule(1_000_000);
        int from = Host.skill("flare_circle", TensuraSkill.class).calls.size();
        while (ifrit.field_6012 % 20 == 0) Host.tick(1);
        // After the loop above, the player's tick counter is off a multiple of 20. Starting the
        // hold then charges 10000 at once, and no more is taken before the release.
        send(new C2SUseMimicryHoldPacket(true));
        assertEquals(1_000_000 - 10000, existence(ifrit).getMagicule(), 1e-6);
        send(new C2SUseMimicryHoldPacket(false));
        assertEquals(List.of("pressed 0 0", "held 61 0", "held 100001 0", "released 100001 -1 0"), calls("flare_circle", from));

        class_3222 gazel = mimic("Gazel", "gazel_dwargo");
        // 100 aura is too little, so the hold never starts. With 10000 aura the hold takes 8000
        // and leaves 2000.
        existence(gazel).setAura(100);
        send(new C2SUseMimicryHoldPacket(true));
        assertFalse(Host.data(gazel).isHoldingAbility(), "not enough aura");
        existence(gazel).setAura(10000);
        send(new C2SUseMimicryHoldPacket(true));
        // The flower is the magic entity in the player's box owned by that player. It follows its
        // owner while the hold lasts and is let go on release.
        OwnedMagicEntity flower = Host.SERVER.overworld().method_8390(OwnedMagicEntity.class, gazel.method_5829(), e -> e.method_24921() == gazel).get(0);
        assertEquals(2000, existence(gazel).getAura(), 1e-6);
        assertTrue(flower.followOwner);
        send(new C2SUseMimicryHoldPacket(false));
        assertFalse(flower.followOwner, "the flower is let go on release");
    }

    @Test
    void aSlimeCoreGrowsAndShrinksTheSlime() {
        class_3222 player = mimic("Slime", "slime");
        // Holds a slime core in the main hand, so the hold grows the slime; its modifiers are
        // looked up by the slime_core id.
        player.method_5673(class_1304.field_6173, new class_1799(TensuraMobDropItems.SLIME_CORE.get()));
        class_2960 boost = class_2960.method_60655("tensura", "slime_core");
        send(new C2SUseMimicryHoldPacket(true));
        send(new C2SUseMimicryHoldPacket(false));
        // Scale gets +0.2. Width gets −0.2/1.2, about −0.1667, the factor that turns 1.2 back into
        // 1.0 (1.2 × 0.8333). A third attribute gets +20.
        assertEquals(0.2, player.method_5996(class_5134.field_47760).method_6199(boost).comp_2449(), 1e-9);
        assertEquals(-0.2 / 1.2, player.method_5996(io.github.manasmods.tensura.registry.attribute.TensuraAttributes.WIDTH_MULTIPLIER).method_6199(boost).comp_2449(), 1e-9);
        assertEquals(20, player.method_5996(class_5134.field_23716).method_6199(boost).comp_2449(), 1e-9);

        // While sneaking, which reaches the server after one tick, the same hold shrinks the slime
        // instead and removes the slime_core modifiers checked below.
        Host.CLIENT.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        Host.tick(1);
        send(new C2SUseMimicryHoldPacket(true));
        send(new C2SUseMimicryHoldPacket(false));
        Host.CLIENT.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        Host.tick(1);
        assertFalse(player.method_5996(class_5134.field_47760).method_6196(boost), "shrunk back, the boost is gone");
        assertFalse(player.method_5996(class_5134.field_23716).method_6196(boost));
    }

    @Test
    void modesSwitchWithTheirNames() {
        class_3222 ant = mimic("Ant", "giant_ant");
        // The giant ant's first toggle names the mode it switches to. In mode 1 the hold presses
        // the poisonous breath skill, and the next toggle goes back to paralysing breath.
        send(new C2SToggleMimicryModePacket());
        assertEquals("Switching to Poisonous Breath", lastActionBar(ant));
        int from = Host.skill("poisonous_breath", TensuraSkill.class).calls.size();
        send(new C2SUseMimicryHoldPacket(true));
        assertEquals("pressed 0 0", calls("poisonous_breath", from).get(0), "breath forms use the secondary skill in mode 1");
        send(new C2SUseMimicryHoldPacket(false));
        send(new C2SToggleMimicryModePacket());
        assertEquals("Switching to Paralysing Breath", lastActionBar(ant));

        // Other forms name their modes differently: the tempest serpent by number and the black
        // spider by material.
        class_3222 serpent = mimic("Serpent", "tempest_serpent");
        send(new C2SToggleMimicryModePacket());
        assertEquals("Switching to Mode 2", lastActionBar(serpent));

        class_3222 spider = mimic("Spider", "black_spider");
        send(new C2SToggleMimicryModePacket());
        assertEquals("Switching to Steel", lastActionBar(spider));

        // The orc lord has one mode, so the toggle shows nothing and the mode stays 0.
        class_3222 orc = mimic("Orc", "orc_lord");
        send(new C2SToggleMimicryModePacket());
        assertTrue(orc.actionBar.isEmpty());
        assertEquals(0, Host.data(orc).getCurrentAbilityMode());
    }

    @Test
    void megiddoCancelsOnlyThePlayersAndOwnerlessBubbles() {
        class_3222 undine = mimic("Undine", "undine");
        // Switches to mode 1 and fires once, so the undine has Megiddo out before the two extra
        // bubbles are added.
        send(new C2SToggleMimicryModePacket());
        assertEquals("Switching to Auto Target", lastActionBar(undine));
        send(new C2SUseMimicryAbilityPacket());
        // Adds one bubble owned by Dev and one with no owner, both at the undine's spot.
        OwnedMagicEntity others = TensuraEntityTypes.MEGIDDO_BUBBLE.method_5883(Host.SERVER.overworld());
        others.method_7432(Host.dev());
        others.method_5814(undine.method_23317(), 0, 0);
        OwnedMagicEntity ownerless = TensuraEntityTypes.MEGIDDO_BUBBLE.method_5883(Host.SERVER.overworld());
        ownerless.method_5814(undine.method_23317(), 0, 0);
        Host.SERVER.overworld().method_8649(others);
        Host.SERVER.overworld().method_8649(ownerless);
        // In mode 1 the toggle cancels Megiddo instead of switching. It removes the undine's
        // bubbles and the ownerless one within 10 blocks and keeps only Dev's.
        send(new C2SToggleMimicryModePacket());
        assertEquals("Megiddo Cancelled", lastActionBar(undine));
        assertEquals(1, Host.data(undine).getCurrentAbilityMode(), "cancelling does not switch");
        List<OwnedMagicEntity> left = Host.SERVER.overworld().method_8390(OwnedMagicEntity.class, undine.method_5829().method_1014(10), e -> true);
        assertEquals(List.of(others), left);
    }
}
