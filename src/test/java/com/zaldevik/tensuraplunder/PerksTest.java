/*
 * Exercises what an active mimicry form changes for a player: flight, potion effects, how a zombie
 * picks targets, riding, poison on attack, syncing the form to other clients, saving, and muting
 * skill progress. Players are put into a form in one of two ways. The mimic helper writes the form
 * straight into MimicryData. The choose helper goes through Host.choose. Each test then steps the
 * shared Host server with Host.tick where timing matters, and reads back player state, MimicryData
 * or the packets recorded by Host.sent.
 */
package com.zaldevik.tensuraplunder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldevik.tensuraplunder.capability.IMobCheck;
import com.zaldevik.tensuraplunder.capability.MimicryData;
import com.zaldevik.tensuraplunder.client.ClientMimicryData;
import com.zaldevik.tensuraplunder.event.MimicryTickHandler;
import com.zaldevik.tensuraplunder.network.S2CSyncMimicryDataPacket;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.ability.magic.Magic;

import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1646;
import net.minecraft.class_1934;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** Jobs 12 to 16 and 23: form perks, mobs, riding, sync, saving and quiet skills. */
class PerksTest {
    /**
     * Unlocks the form with an empty variant tag, makes it active and turns mimicking on directly
     * in MimicryData. It bypasses Host.choose, so nothing that path does on selection runs for
     * players built here.
     */
    private static class_3222 mimic(String name, String form) {
        class_3222 player = Host.SERVER.join(name, null);
        MimicryData data = Host.data(player);
        data.addVariant(class_2960.method_60654(form), new class_2487());
        data.setActiveForm(class_2960.method_60654(form));
        data.setMimicking(true);
        return player;
    }

    /**
     * Selects the form through Host.choose with no variant tag. The flight grant and revoke
     * counted in flightFormsFlyUntilLeftOnce happen on this path, not in mimic.
     */
    private static void choose(class_3222 player, String form) { Host.choose(player, class_2960.method_60654(form), null); }

    @Test
    void flyingFormsFlyUntilLeftOnce() {
        // This player comes from Host.joinWithClient and goes only through choose, so
        // abilityUpdates counts only what selection and ticking send.
        class_3222 player = Host.joinWithClient("Bat");
        assertTrue(SkillUtils.canFlyLegit(mimic("Kitten", "tensura:winged_cat")));
        // A bat form is refused by canFlyLegit even though choosing it below does set field_7478,
        // so the two checks are separate.
        assertFalse(SkillUtils.canFlyLegit(mimic("Batty", "minecraft:bat")), "only the listed forms fly by the rules");
        choose(player, "minecraft:bat");
        assertTrue(player.method_31549().field_7478);
        // Choosing the bat sends exactly one ability update.
        assertEquals(1, player.abilityUpdates);
        // field_7479 is set by hand so the revert below has to clear it as well as field_7478.
        player.method_31549().field_7479 = true;
        choose(player, "minecraft:pig");
        // The server steps three ticks before the checks, so the revoke may happen on a tick
        // rather than at the moment of selection.
        Host.tick(3);
        assertFalse(player.method_31549().field_7478);
        assertFalse(player.method_31549().field_7479);
        // The count goes from 1 to 2: one update grants and one revokes, and the extra ticks add
        // none.
        assertEquals(2, player.abilityUpdates, "revoked once");

        class_3222 creative = Host.joinWithClient("Builder");
        // Switches to the game mode the assertion below calls creative. Leaving the bat form must
        // then keep field_7478 set.
        creative.setGameMode(class_1934.field_9220);
        choose(creative, "minecraft:bat");
        choose(creative, "minecraft:pig");
        assertTrue(creative.method_31549().field_7478, "creative keeps its flight");
    }

    @Test
    void theGravityTagGrantsFlightButNotOverAListedId() {
        // As the test name states, the first id flies through the gravity tag, and the second is
        // refused because a listed id overrides the tag.
        assertTrue(MimicryTickHandler.isFlyingEntity(class_2960.method_60655("tensura", "elemental_colossus")));
        assertFalse(MimicryTickHandler.isFlyingEntity(class_2960.method_60655("tensura", "gazel_dwargo")));
    }

    @Test
    void fireAndWaterFormsGetTheirEffects() {
        class_3222 blaze = mimic("Blaze", "minecraft:blaze");
        class_3222 squid = mimic("Squid", "minecraft:squid");
        // One tick is enough for both forms to receive their effects, and both effects show an
        // icon.
        Host.tick(1);
        assertTrue(blaze.getEffect(class_1294.field_5918).showIcon());
        assertTrue(squid.getEffect(class_1294.field_5923).showIcon());
        // The water form gets only its own effect, not the fire form's.
        assertNull(squid.getEffect(class_1294.field_5918));
    }

    @Test
    void mobsLeaveMonstersAndCreaturesAloneUnlessAttacked() {
        // The zombie is only created, not placed in the world. The checks call its target methods
        // directly.
        class_1308 zombie = class_1299.ZOMBIE.method_5883(Host.SERVER.overworld());
        class_3222 monster = mimic("Ghoul", "minecraft:zombie");
        class_3222 creature = mimic("Piggy", "minecraft:pig");
        class_3222 plain = Host.SERVER.join("Plain", null);
        zombie.method_5980(monster);
        // Offering a monster-form player as target leaves the target null.
        assertNull(zombie.method_5968());
        assertFalse(zombie.method_18395(creature));
        // The direwolf form is refused as well as the pig form.
        assertFalse(zombie.method_18395(mimic("Wolfie", "tensura:direwolf")));
        zombie.method_5980(plain);
        // A player in no form is accepted, so the refusals above come from the forms.
        assertSame(plain, zombie.method_5968());

        // Once the monster-form player has hurt the zombie, the same offer is accepted.
        zombie.damage(monster, 1);
        zombie.method_5980(monster);
        assertSame(monster, zombie.method_5968(), "a mob the player attacked last may fight back");
        assertTrue(zombie.method_18395(monster));
    }

    @Test
    void direwolvesRidePlayersAndWaspAttacksPoison() {
        class_3222 wolf = mimic("Rider", "tensura:direwolf");
        class_3222 mount = Host.SERVER.join("Mount", null);
        // The direwolf-form player gets field_5812 back and ends up on the mount.
        assertEquals(class_1269.field_5812, wolf.interact(mount));
        assertSame(mount, wolf.method_5854());
        // The reverse gets field_5811 and mounts nothing.
        assertEquals(class_1269.field_5811, mount.interact(wolf), "only a direwolf rides");

        class_3222 wasp = mimic("Wasp", "tensura:army_wasp");
        class_1308 zombie = class_1299.ZOMBIE.method_5883(Host.SERVER.overworld());
        // A hit of 1 leaves the zombie alive, with a poison of amplifier 1 lasting 100 ticks.
        wasp.attack(zombie, 1);
        assertFalse(zombie.isDead(), "the victim lives on, poisoned");
        assertEquals(1, zombie.getEffect(class_1294.field_5899).amplifier());
        assertEquals(100, zombie.getEffect(class_1294.field_5899).duration());
    }

    @Test
    void formsAreSentOnTrackingJoinAndRespawn() {
        class_3222 mimic = mimic("Seen", "tensura:direwolf");
        class_2960 direwolf = class_2960.method_60655("tensura", "direwolf");
        class_3222 watcher = Host.SERVER.join("Onlooker", null);
        // A player who joins after the mimic receives that mimic's form. The variant in the packet
        // is null because mimic never set an active variant tag.
        assertTrue(Host.sent(watcher, S2CSyncMimicryDataPacket.class).contains(new S2CSyncMimicryDataPacket(mimic.method_5628(), direwolf, true, null)));

        // Leaving and rejoining under the same name keeps the form: the returning player is sent
        // their own form packet.
        Host.SERVER.leave(mimic);
        class_3222 back = Host.joinWithClient("Seen");
        S2CSyncMimicryDataPacket form = new S2CSyncMimicryDataPacket(back.method_5628(), direwolf, true, null);
        assertTrue(Host.sent(back, S2CSyncMimicryDataPacket.class).contains(form));
        // method_6063 reads 40 again, the same value a freshly chosen direwolf gives in
        // ServerFormsTest.
        assertEquals(40, back.method_6063());

        // A respawn with true copies the data exactly, by NBT, and resends the form to both the
        // player and the watcher.
        class_3222 returned = Host.SERVER.respawn(back, true);
        assertEquals(Host.data(back).writeNbt(null, new class_2487()), Host.data(returned).writeNbt(null, new class_2487()));
        assertEquals(form, last(returned));
        assertEquals(form, last(watcher));

        // A respawn with false keeps the unlocked looks, as new copies rather than the same lists.
        // It ends mimicking, clears the form and sends both players a packet with a null form.
        class_3222 reborn = Host.SERVER.respawn(returned, false);
        Host.tick(1);
        MimicryData after = Host.data(reborn);
        assertEquals(Host.data(returned).getUnlockedVariants(), after.getUnlockedVariants());
        assertNotSame(Host.data(returned).getUnlockedVariants().get(direwolf), after.getUnlockedVariants().get(direwolf));
        assertFalse(after.isMimicking());
        assertNull(after.getActiveForm());
        S2CSyncMimicryDataPacket cleared = new S2CSyncMimicryDataPacket(reborn.method_5628(), null, false, null);
        assertEquals(cleared, last(watcher));
        assertEquals(cleared, last(reborn));
        assertNull(ClientMimicryData.getMockEntity(reborn.method_5628()), "no longer drawn as the form");
    }

    /**
     * Returns the most recent form packet Host recorded for that player. It throws
     * IndexOutOfBoundsException if none was sent.
     */
    private static S2CSyncMimicryDataPacket last(class_3222 player) {
        List<S2CSyncMimicryDataPacket> sent = Host.sent(player, S2CSyncMimicryDataPacket.class);
        return sent.get(sent.size() - 1);
    }

    @Test
    void mimicryAndTheUniqueCheckAreSaved() {
        // The player saved here has two forms (direwolf and a pig with a Color look), an active
        // look, a scale of 1.5 and ability mode 1.
        class_3222 player = mimic("Saved", "tensura:direwolf");
        MimicryData data = Host.data(player);
        class_2487 look = new class_2487();
        look.method_10582("Color", "red");
        data.addVariant(class_2960.method_60655("minecraft", "pig"), look);
        data.setActiveVariantTag(look);
        data.setMimicryScale(1.5F);
        data.setCurrentAbilityMode(1);
        // The whole player is written and then read into a fresh player of the same name. The
        // mimicry data must come back equal to what was stored under TensuraPlunderMimicry.
        class_2487 nbt = player.method_5647(new class_2487());
        class_3222 loaded = new class_3222(Host.SERVER, Host.SERVER.overworld(), "Saved");
        loaded.method_5651(nbt);
        assertEquals(nbt.method_10562("TensuraPlunderMimicry"), Host.data(loaded).writeNbt(null, new class_2487()));
        assertEquals(data.getUnlockedVariants(), Host.data(loaded).getUnlockedVariants());
        assertEquals(1.5F, Host.data(loaded).getMimicryScale());

        class_1646 villager = class_1299.VILLAGER.method_5883(Host.SERVER.overworld());
        ((IMobCheck) villager).setCheckedUnique(true);
        class_1646 reloaded = class_1299.VILLAGER.method_5883(Host.SERVER.overworld());
        // The unique-check flag set through IMobCheck survives a write and read of the villager.
        reloaded.method_5651(villager.method_5647(new class_2487()));
        assertTrue(((IMobCheck) reloaded).hasCheckedUnique());
    }

    @Test
    void skillsStayQuietWhileMimicking() {
        TensuraSkill skill = Host.skill("magic_sense", TensuraSkill.class);
        Magic fireBall = Host.skill("fire_ball", Magic.class);
        class_3222 mimic = mimic("Quiet", "minecraft:pig");
        class_3222 plain = Host.SERVER.join("Learner", null);
        // Both players run the same calls, and only the mimic is expected to gain nothing.
        for (class_3222 player : List.of(mimic, plain)) {
            ManasSkillInstance instance = skill.createDefaultInstance();
            skill.addMasteryPoint(instance, player);
            skill.addMasteryPoint(instance, player, 5);
            // The non-short-circuit | makes both addLearnPoint calls run even when the first
            // returns true.
            boolean learned = skill.addLearnPoint(instance, player, 0) | skill.addLearnPoint(instance, player, 0, 2);
            boolean quiet = player == mimic;
            // For the plain player, mastery is 1 + 5 = 6. The two learn calls together give 3
            // points, and at least one of them reports learning.
            assertEquals(quiet ? 0 : 6, instance.getMastery());
            assertEquals(quiet ? 0 : 3, instance.getLearnPoints());
            assertEquals(!quiet, learned);
        }
        // The counts of recorded calls before and after show the casting visual is skipped for the
        // mimic and recorded once for the plain player.
        int visuals = fireBall.calls.size();
        fireBall.applyCastingVisual(fireBall.createDefaultInstance(), mimic, 5, 0);
        assertEquals(visuals, fireBall.calls.size());
        fireBall.applyCastingVisual(fireBall.createDefaultInstance(), plain, 5, 0);
        assertEquals(visuals + 1, fireBall.calls.size());
    }
}
