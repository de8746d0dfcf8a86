/*
 * Exercises the mod's unique-skill features on the test server held by Host: the roll for a unique
 * skill when an allowed mob spawns, the periodic grant to villagers, lizardmen and dwarves near a
 * player, loading of the JSON config, and the rule that decides whether a skill counts as unique.
 * Every test reads and writes the one shared TensuraPlunderConfig.INSTANCE, so a test that changes
 * a setting puts it back afterwards. JUnit runs the two @Order tests first and the unannotated
 * ones after them, since those get its default order. Each test places its mobs at its own x
 * coordinate.
 */
package com.zaldevik.tensuraplunder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldevik.tensuraplunder.capability.IMobCheck;
import com.zaldevik.tensuraplunder.config.TensuraPlunderConfig;
import com.zaldevik.tensuraplunder.event.EntitySpawnHandler;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import io.github.manasmods.tensura.storage.TensuraStorages;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_1671;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Jobs 24, 25, 26 and 33: unique skills for mobs on spawn and every 15 minutes, the config file, the unique rule. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UniqueSkillsTest {
    private static TensuraPlunderConfig config() { return TensuraPlunderConfig.INSTANCE; }

    private static Collection<ManasSkillInstance> skills(class_1309 entity) { return SkillAPI.getSkillsFrom(entity).getLearnedSkills(); }

    /**
     * Creates a mob of the given type for the overworld, calls method_5814 with x and two zeros,
     * then hands it to method_8649. The tests read skills straight after this returns, so the
     * mod's spawn handling has already run by then.
     */
    private static <T extends class_1308> T spawn(class_1299<T> type, double x) {
        T mob = type.method_5883(Host.SERVER.overworld());
        mob.method_5814(x, 0, 0);
        Host.SERVER.overworld().method_8649(mob);
        return mob;
    }

    @Test
    @Order(1)
    void anEmptySkillListIsBuiltAgainLater() {
        // The list is saved so the finally block can restore it. With every registered skill
        // blacklisted and chance 1, the roll is certain but has nothing to give.
        List<String> blacklist = config().spawnSkillBlacklist;
        config().uniqueSkillSpawnChance = 1;
        config().spawnSkillBlacklist = new ArrayList<>();
        for (ManasSkill skill : SkillAPI.getSkillRegistry()) config().spawnSkillBlacklist.add(skill.getRegistryName().toString());
        try {
            assertTrue(skills(spawn(class_1299.VILLAGER, -5000)).isEmpty());
        } finally {
            config().spawnSkillBlacklist = blacklist;
        }
        // The second villager spawns at the same spot after the blacklist is restored and gets
        // exactly one skill. The empty candidate list seen by the first villager was therefore
        // built again rather than kept.
        assertEquals(1, skills(spawn(class_1299.VILLAGER, -5000)).size());
        config().uniqueSkillSpawnChance = 0.15F;
    }

    @Test
    @Order(2)
    void anAllowedMobRollsOnceForAUniqueSkill() {
        // Chance 1 makes the roll certain, so the villager's first learned skill is the one it
        // rolled.
        config().uniqueSkillSpawnChance = 1;
        try {
            class_1646 villager = spawn(class_1299.VILLAGER, -6000);
            ManasSkillInstance skill = skills(villager).iterator().next();
            assertTrue(EntitySpawnHandler.isUniqueSkill(skill.getSkill(), skill));
            assertFalse(config().isSkillSpawnBlacklisted(skill.getSkill()));
            // A granted unique also has mastery 100 and sits in ability slot 0. It comes with the
            // field_5912 effect and one class_1671 entity inside the villager's method_5829 box.
            assertEquals(100, skill.getMastery());
            assertSame(skill.getSkill(), TensuraStorages.getAbilityFrom(villager).getAbilitySlot(0));
            assertNotNull(villager.getEffect(class_1294.field_5912));
            assertEquals(1, Host.SERVER.overworld().method_8390(class_1671.class, villager.method_5829(), e -> true).size());

            // The save is loaded into a fresh villager under a new random UUID. Its skill list
            // stays empty, so the check flag carried in the save, not a saved skill, is what stops
            // another roll.
            class_1646 reloaded = class_1299.VILLAGER.method_5883(Host.SERVER.overworld());
            class_2487 saved = villager.method_5647(new class_2487());
            saved.method_25927("UUID", java.util.UUID.randomUUID());
            reloaded.method_5651(saved);
            Host.SERVER.overworld().method_8649(reloaded);
            assertTrue(skills(reloaded).isEmpty(), "the flag kept across a save stops a second roll");

            // A zombie is not an allowed mob: it gets no skill, and its hasCheckedUnique flag
            // stays false.
            class_1308 zombie = spawn(class_1299.ZOMBIE, -6000);
            assertTrue(skills(zombie).isEmpty());
            assertFalse(((IMobCheck) zombie).hasCheckedUnique(), "mobs not allowed never roll");
        } finally {
            config().uniqueSkillSpawnChance = 0.15F;
        }
    }

    @Test
    void everyFifteenMinutesNearbyVillagersLizardmenAndDwarvesMayGetOne() {
        // Chance 0 while the mobs spawn stops the spawn roll from giving anything, so any skill
        // seen later comes from the periodic grant. The chance is raised to 0.15 only once every
        // mob is in place.
        config().uniqueSkillSpawnChance = 0;
        // The only player sits at x 200000. The 30 mobs at 200100 count as near, and the dwarf at
        // 201000 counts as far.
        Host.SERVER.join("Lonely", null).method_5814(200000, 0, 0);
        List<class_1308> near = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            near.add(spawn(class_1299.VILLAGER, 200100));
            near.add(spawn(TensuraEntityTypes.LIZARDMAN, 200100));
            near.add(spawn(TensuraEntityTypes.DWARF, 200100));
        }
        class_1308 far = spawn(TensuraEntityTypes.DWARF, 201000);
        class_1308 zombie = spawn(class_1299.ZOMBIE, 200100);
        class_1308 gifted = near.get(0);
        // One villager gets chosen_one, which theUniqueRule treats as unique, to check that a mob
        // already holding a unique skill is passed over.
        SkillAPI.getSkillsFrom(gifted).updateSkill(Host.skill("chosen_one", Skill.class).createDefaultInstance(), false);
        config().uniqueSkillSpawnChance = 0.15F;
        while (Host.SERVER.method_3780() % 18000 != 17999) Host.SERVER.tick();
        // The loop has ticked until method_3780() mod 18000 is 17999, one tick short of the
        // fifteen-minute mark (18000 ticks at 20 ticks per second). Until then, no near mob except
        // the gifted one has a skill.
        assertTrue(near.stream().allMatch(mob -> skills(mob).isEmpty() || mob == gifted));
        Host.SERVER.tick();
        // The next tick runs the grant. Of the 29 eligible mobs (30 near minus the gifted one),
        // between 1 and 28 must have gained a skill, so a grant to none or to all fails.
        long granted = near.stream().filter(mob -> !skills(mob).isEmpty() && mob != gifted).count();
        assertTrue(granted > 0 && granted < near.size() - 1, "about one in five: " + granted);
        assertEquals(1, skills(gifted).size(), "one who has a unique skill gets none");
        assertTrue(skills(far).isEmpty() && skills(zombie).isEmpty());
    }

    @Test
    void theConfigFileFillsGapsAndFallsBack() throws Exception {
        // The finally block's load leaves a regular file at this path, as the last assertion
        // checks, even after the test deletes it.
        Path file = Host.CONFIG_DIR.resolve("tensuraplunder.json");
        try {
            // Entries match regardless of case, and an entry without a namespace still matches.
            // other:swipe does not block swipe, so a namespace, when given, must match.
            Files.writeString(file, "{\"usurperUniqueCopyChance\": 0.5, \"abilityBlacklist\": [\"Magic_Sense\", \"TENSURA:HEALER\", \"other:swipe\"]}");
            TensuraPlunderConfig.load();
            TensuraPlunderConfig config = TensuraPlunderConfig.INSTANCE;
            assertEquals(0.5F, config.usurperUniqueCopyChance);
            assertEquals(0.15F, config.greatSageUniqueCopyChance, "keys missing keep their defaults");
            assertTrue(config.isSkillBlacklisted(Host.skill("magic_sense", ManasSkill.class)));
            // This unregistered skill only reports tensura:healer as its name, which shows that
            // matching goes by getRegistryName.
            assertTrue(config.isSkillBlacklisted(new Skill(Skill.SkillType.UNIQUE) {
                @Override public class_2960 getRegistryName() { return class_2960.method_60655("tensura", "healer"); }
            }));
            assertFalse(config.isSkillBlacklisted(Host.skill("swipe", ManasSkill.class)));

            // Null lists are replaced by defaults, with 12 spawn-blacklist entries, and the
            // filled-in file is written back with tensura:dwarf in it and debugLogging still true.
            // A null abilityBlacklist no longer blocks swipe.
            Files.writeString(file, "{\"spawnSkillBlacklist\": null, \"allowedMobsForUniques\": null, \"abilityBlacklist\": null, \"debugLogging\": true}");
            TensuraPlunderConfig.load();
            assertEquals(12, TensuraPlunderConfig.INSTANCE.spawnSkillBlacklist.size());
            assertFalse(TensuraPlunderConfig.INSTANCE.isSkillBlacklisted(Host.skill("swipe", ManasSkill.class)));
            String saved = Files.readString(file);
            assertTrue(saved.contains("tensura:dwarf") && saved.contains("\"debugLogging\": true"), "filled in and saved");

            // An empty string and a cut-off JSON object both fall back to the built-in defaults,
            // recognised here by an empty allowedMobsForUniques.
            for (String unreadable : List.of("", "{\"debugLogging\": ")) {
                Files.writeString(file, unreadable);
                TensuraPlunderConfig.load();
                assertTrue(TensuraPlunderConfig.INSTANCE.allowedMobsForUniques.isEmpty(), "an empty or malformed file gives the built-in defaults");
            }
            Files.delete(file);
            // A directory at the file's path cannot be read as a file. It is deleted again before
            // the finally block's load writes a fresh file.
            Files.createDirectory(file);
            TensuraPlunderConfig.load();
            assertTrue(TensuraPlunderConfig.INSTANCE.allowedMobsForUniques.isEmpty(), "an unreadable file gives the built-in defaults");
            Files.delete(file);
        } finally {
            TensuraPlunderConfig.load();
        }
        assertTrue(Files.isRegularFile(file));
    }

    /**
     * Passing a null instance leaves only the skill type to decide.
     */
    private static boolean unique(ManasSkill skill) { return EntitySpawnHandler.isUniqueSkill(skill, null); }

    /**
     * Its class name contains Unique and it has no tags or registry entry, so only the class-name
     * fallback can mark it unique.
     */
    static class OtherUniqueSkill extends ManasSkill { }

    @Test
    void theUniqueRule() {
        assertTrue(unique(Host.skill("chosen_one", ManasSkill.class)));
        assertFalse(unique(Host.skill("beelzebuth", ManasSkill.class)));
        assertFalse(unique(Host.skill("magic_sense", ManasSkill.class)));
        // The ultimate_skills tag outweighs even a Skill of type UNIQUE.
        assertFalse(unique(new Skill(Skill.SkillType.UNIQUE).tag("tensura:ultimate_skills")), "ultimate beats unique");
        assertTrue(unique(new ManasSkill().tag("tensura:unique_skills")));
        // In the mystic namespace, either a mystic:unique tag or a path containing unique is
        // enough. The same path under the other namespace is not.
        ManasSkill tagged = SkillAPI.getSkillRegistry().register(class_2960.method_60655("mystic", "tagged"), new ManasSkill().tag("mystic:unique"));
        ManasSkill named = SkillAPI.getSkillRegistry().register(class_2960.method_60655("mystic", "sword_unique"), new ManasSkill());
        ManasSkill elsewhere = SkillAPI.getSkillRegistry().register(class_2960.method_60655("other", "sword_unique"), new ManasSkill());
        assertTrue(unique(tagged));
        assertTrue(unique(named), "the mystic namespace falls back to the path");
        assertFalse(unique(elsewhere));
        assertTrue(unique(new OtherUniqueSkill()), "and any skill falls back to its class name");
    }
}
