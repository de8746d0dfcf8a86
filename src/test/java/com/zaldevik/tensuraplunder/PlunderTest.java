/*
 * Checks the config rules that decide whether a skill may be taken: the ability blacklist, Great
 * Sage copying, Usurper robbing and copying, Starved gaining, and Predator mist devouring. It also
 * checks the forced learn, which grants a skill whose learnable flag is false but never replaces
 * one already owned. Tests change the shared TensuraPlunderConfig.INSTANCE and COMMON.learnable,
 * and restoreConfig puts both back after each test. The scene helper gives the acting player their
 * skill and puts a zombie holding the target skills two blocks away, and each press then acts from
 * there.
 */
package com.zaldevik.tensuraplunder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldevik.tensuraplunder.config.TensuraPlunderConfig;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.ability.skill.unique.GreatSageSkill;
import io.github.manasmods.tensura.ability.skill.unique.StarvedSkill;
import io.github.manasmods.tensura.ability.skill.unique.UsurperSkill;
import io.github.manasmods.tensura.entity.magic.beam.PredatorMistProjectile;
import io.github.manasmods.tensura.registry.sound.TensuraSoundEvents;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 27 to 32: the skill blacklist, Great Sage, Usurper, Starved, the Predator mist and the forced learn. */
class PlunderTest {
    /**
     * A method rather than a field, so every call reads INSTANCE as it stands at that moment.
     */
    private static TensuraPlunderConfig config() { return TensuraPlunderConfig.INSTANCE; }
    private static final GreatSageSkill SAGE = Host.skill("great_sage", GreatSageSkill.class);
    private static final UsurperSkill USURPER = Host.skill("usurper", UsurperSkill.class);
    private static final StarvedSkill STARVED = Host.skill("starved", StarvedSkill.class);
    private static final Skill UNIQUE = Host.skill("chosen_one", Skill.class);
    private static final Skill COMMON = Host.skill("magic_sense", Skill.class);
    /**
     * A static counter that is never reset, so each scene in the run starts 1000 blocks further
     * along x. The first scene is at 301000 and the second at 302000.
     */
    private static int nextPlace = 1;
    /**
     * Set by scene and read by the tests that follow it.
     */
    private class_3222 player;
    private class_1308 target;

    /** A player with that skill and a zombie beside them, far from everyone else. */
    private void scene(String name, String skill, Skill... targetSkills) {
        player = Host.SERVER.join(name, null);
        player.method_5814(300000 + 1000 * nextPlace++, 0, 0);
        learn(player, Host.skill(skill, Skill.class));
        target = class_1299.ZOMBIE.method_5883(Host.SERVER.overworld());
        // The zombie stands 2 blocks along x from the player, on the same y and z of 0.
        target.method_5814(player.method_23317() + 2, 0, 0);
        Host.SERVER.overworld().method_8649(target);
        // The target's skills are given after it is placed.
        for (Skill s : targetSkills) learn(target, s);
    }

    /**
     * Installs a default instance with updateSkill(instance, false). It returns that instance so
     * callers can compare it with what the entity owns later.
     */
    private static ManasSkillInstance learn(class_1309 entity, Skill skill) {
        ManasSkillInstance instance = skill.createDefaultInstance();
        SkillAPI.getSkillsFrom(entity).updateSkill(instance, false);
        return instance;
    }

    /**
     * Looks up by registry name, so the result is empty when the entity does not own the skill.
     */
    private static Optional<ManasSkillInstance> owned(class_1309 entity, Skill skill) {
        return SkillAPI.getSkillsFrom(entity).getSkill(skill.getRegistryName());
    }

    /**
     * A default instance at mastery 100. Tests use it where mastery lifts a limit, such as Great
     * Sage copying beelzebuth or Usurper robbing a unique with the rule off.
     */
    private static ManasSkillInstance mastered(Skill skill) {
        ManasSkillInstance instance = skill.createDefaultInstance();
        instance.setMastery(100);
        return instance;
    }

    @AfterEach
    void restoreConfig() {
        // Reloads the config to undo edits made in the test. COMMON.learnable is reset as well
        // because several tests set it to false.
        TensuraPlunderConfig.load();
        COMMON.learnable = true;
    }

    @Test
    void aBlacklistedSkillIsRefusedAtEveryDoor() {
        // With magic_sense on the blacklist, every path below refuses it, even at mastery 100.
        config().abilityBlacklist.add("tensura:magic_sense");
        class_3222 player = Host.SERVER.join("Banned", null);
        assertFalse(SkillHelper.learnSkill(player, COMMON, 0));
        assertFalse(owned(player, COMMON).isPresent());
        ManasSkillInstance instance = mastered(COMMON);
        assertFalse(SAGE.canCopy(instance));
        assertFalse(USURPER.canCopy(instance));
        assertFalse(USURPER.canRob(instance));
        assertFalse(StarvedSkill.canGain(instance));
        scene("BannedEater", "predator");
        assertFalse(new PredatorMistProjectile(Host.SERVER.overworld(), player).canDevour(instance, 1));
    }

    @Test
    void greatSageCopiesWhatTheConfigAllows() {
        assertTrue(SAGE.canCopy(UNIQUE.createDefaultInstance()));
        assertTrue(SAGE.canCopy(Host.skill("heat_resistance", Skill.class).createDefaultInstance()));
        assertTrue(SAGE.canCopy(mastered(Host.skill("beelzebuth", Skill.class))), "mastered skills too");
        // An unmastered beelzebuth is refused while the mastered one above passes.
        assertFalse(SAGE.canCopy(Host.skill("beelzebuth", Skill.class).createDefaultInstance()));
        config().greatSageCanCopyUnique = false;
        config().greatSageCanCopyResistance = false;
        assertFalse(SAGE.canCopy(UNIQUE.createDefaultInstance()));
        assertFalse(SAGE.canCopy(Host.skill("heat_resistance", Skill.class).createDefaultInstance()));
    }

    @Test
    void greatSageAnalysesUnderItsChance() {
        scene("Sage", "great_sage", UNIQUE);
        // A chance of 0 makes the press fail with the analysis message and grants nothing. A
        // chance of 1 makes it succeed.
        config().greatSageUniqueCopyChance = 0;
        SAGE.onPressed(SAGE.createDefaultInstance(), player, 0, 0);
        assertEquals("Analysis failed", Host.lastMessage(player));
        assertFalse(owned(player, UNIQUE).isPresent());
        config().greatSageUniqueCopyChance = 1;
        SAGE.onPressed(SAGE.createDefaultInstance(), player, 0, 0);
        assertTrue(owned(player, UNIQUE).isPresent());
        SAGE.onPressed(SAGE.createDefaultInstance(), player, 0, 0);
        // A third press reports that the skill is already owned, naming its translation key.
        assertEquals("You Already Have tensura.skill.chosen_one", Host.lastMessage(player));
    }

    @Test
    void theForcedLearnTakesWhatTheOrdinaryOneRefusesButNeverReplaces() {
        scene("Forced", "great_sage", COMMON);
        // COMMON is made unlearnable, yet the press still grants it and reports the plunder
        // success key.
        COMMON.learnable = false;
        SAGE.onPressed(SAGE.createDefaultInstance(), player, 0, 0);
        ManasSkillInstance forced = owned(player, COMMON).orElseThrow();
        assertEquals("tensura.ability.success.plunder", Host.lastMessage(player));

        // A Starved instance whose Gained list names magic_sense. Learning it must not replace the
        // magic_sense the player already owns.
        ManasSkillInstance starved = STARVED.createDefaultInstance();
        class_2499 gained = new class_2499();
        gained.add(class_2519.method_23256("tensura:magic_sense"));
        starved.getOrCreateTag().method_10566("Gained", gained);
        SkillHelper.learnSkill(player, starved);
        assertSame(forced, owned(player, COMMON).orElseThrow(), "an owned skill is never replaced");
        // Afterwards the player owns both instances, each equal to the one learned.
        assertEquals(List.of(starved, forced), List.of(owned(player, STARVED).orElseThrow(), owned(player, COMMON).orElseThrow()));
    }

    @Test
    void usurperRobsAndCopiesWhatTheConfigAllows() {
        assertTrue(USURPER.canCopy(UNIQUE.createDefaultInstance()));
        assertTrue(USURPER.canRob(UNIQUE.createDefaultInstance()));
        config().usurperCanRobUnique = false;
        assertFalse(USURPER.canRob(UNIQUE.createDefaultInstance()));
        // With robbing uniques off, a mastered unique can still be robbed.
        assertTrue(USURPER.canRob(mastered(UNIQUE)));

        scene("Thief", "usurper", COMMON);
        // Mode 0 robs: the skill moves to the player and leaves the zombie.
        USURPER.onPressed(USURPER.createDefaultInstance(), player, 0, 0);
        assertTrue(owned(player, COMMON).isPresent());
        assertFalse(owned(target, COMMON).isPresent(), "robbed");
        USURPER.onPressed(USURPER.createDefaultInstance(), player, 0, 0);
        // The zombie no longer has the skill, so a second rob fails, and a copy in mode 1 fails
        // too.
        assertEquals("Rob failed", Host.lastMessage(player));
        USURPER.onPressed(USURPER.createDefaultInstance(), player, 0, 1);
        assertEquals("Copy failed", Host.lastMessage(player));
        // Giving the zombie the skill again turns the failure into the already-owned message.
        learn(target, COMMON);
        USURPER.onPressed(USURPER.createDefaultInstance(), player, 0, 0);
        assertEquals("You Already Have tensura.skill.magic_sense", Host.lastMessage(player));

        scene("Burglar", "usurper", COMMON);
        COMMON.learnable = false;
        // A fresh scene with COMMON unlearnable shows the rob still goes through.
        USURPER.onPressed(USURPER.createDefaultInstance(), player, 0, 0);
        assertTrue(owned(player, COMMON).isPresent(), "a refused learn is forced");
    }

    @Test
    void aUniqueCopyPassesOnlyUnderItsChance() {
        scene("Copier", "usurper", UNIQUE);
        config().usurperUniqueCopyChance = 0;
        // The number of recorded sounds before the press. The first sound recorded after the press
        // must be GENERIC_CAST_FAIL.
        int sounds = Host.SERVER.overworld().sounds.size();
        USURPER.onPressed(USURPER.createDefaultInstance(), player, 0, 1);
        assertEquals("Copy failed", Host.lastMessage(player));
        assertEquals(TensuraSoundEvents.GENERIC_CAST_FAIL.get(), Host.SERVER.overworld().sounds.get(sounds).sound());
        assertFalse(owned(player, UNIQUE).isPresent());
        config().usurperUniqueCopyChance = 1;
        USURPER.onPressed(USURPER.createDefaultInstance(), player, 0, 1);
        assertTrue(owned(player, UNIQUE).isPresent());
    }

    @Test
    void starvedGainsUniquesByTheGluttonyOrGourmetFlag() {
        assertTrue(StarvedSkill.canGain(UNIQUE.createDefaultInstance()));
        config().gluttonyCanDevourUnique = false;
        // Uniques stay gainable while either the gluttony or the gourmet flag is on. They are
        // refused only when both are off.
        assertTrue(StarvedSkill.canGain(UNIQUE.createDefaultInstance()));
        config().gourmetCanDevourUnique = false;
        assertFalse(StarvedSkill.canGain(UNIQUE.createDefaultInstance()));

        scene("Hungry", "starved", COMMON);
        COMMON.learnable = false;
        // The press uses the instance the player actually owns, so that instance gains COMMON,
        // forced past learnable being false.
        STARVED.onPressed(owned(player, STARVED).orElseThrow(), player, 0, 0);
        assertTrue(owned(player, COMMON).isPresent());
        class_3222 heir = Host.SERVER.join("Heir", null);
        // Learning that same Starved instance gives the heir COMMON as well.
        SkillHelper.learnSkill(heir, owned(player, STARVED).orElseThrow());
        assertTrue(owned(heir, COMMON).isPresent(), "what Starved gained comes with it, forced");
    }

    @Test
    void theMistDevoursUniquesByItsOwnersFlag() {
        scene("Predator", "predator", UNIQUE);
        PredatorMistProjectile mist = new PredatorMistProjectile(Host.SERVER.overworld(), player);
        assertTrue(mist.canDevour(UNIQUE.createDefaultInstance(), 1));
        // The mist takes the unique from the zombie while predatorCanDevourUnique is on. Turning
        // it off makes canDevour refuse.
        mist.devourAllSkills(target, player);
        assertTrue(owned(player, UNIQUE).isPresent());
        config().predatorCanDevourUnique = false;
        assertFalse(mist.canDevour(UNIQUE.createDefaultInstance(), 1));

        scene("Gourmand", "gourmet", COMMON);
        // The gluttony flag is off, yet the gourmet owner's mist still accepts a unique.
        config().gluttonyCanDevourUnique = false;
        PredatorMistProjectile gourmetMist = new PredatorMistProjectile(Host.SERVER.overworld(), player);
        assertTrue(gourmetMist.canDevour(UNIQUE.createDefaultInstance(), 1), "a gourmet owner goes by the gourmet flag");
        COMMON.learnable = false;
        gourmetMist.devourRandomSkill(target, player);
        assertTrue(owned(player, COMMON).isPresent(), "a refused learn is forced");
    }
}
