/*
 * Loads a JSON settings file from the Fabric config directory into the shared static INSTANCE
 * through Gson, and save writes INSTANCE back to that same file. When the file is missing, load
 * builds the field defaults, adds the default spawn-skill blacklist and allowed-mob list, and
 * writes the file. When the file is read, lists that come back null are refilled and the file is
 * rewritten. Any read or parse failure falls back to the field defaults in memory. The two lookup
 * methods match a skill's registry name against a list, case-insensitively, either as the full id
 * or as its path alone. load must run before anything reads INSTANCE.
 */
package com.zaldevik.tensuraplunder.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import io.github.manasmods.manascore.skill.api.ManasSkill;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

public class TensuraPlunderConfig {
    /**
     * Null until load() runs. EntitySpawnHandler reads it directly with no null check.
     */
    public static TensuraPlunderConfig INSTANCE;

    public boolean greatSageCanCopyUnique = true;
    public boolean greatSageCanCopyResistance = true;
    public boolean usurperCanCopyUnique = true; 
    public boolean usurperCanCopyResistance = true;
    public boolean usurperCanRobUnique = true;
    public boolean usurperCanRobResistance = true;
    
    public boolean predatorCanDevourUnique = true;
    public boolean gluttonyCanDevourUnique = true;
    public boolean gourmetCanDevourUnique = true;

    /**
     * EntitySpawnHandler grants only when the world's random float is strictly below this value.
     */
    public float uniqueSkillSpawnChance = 0.15f; // 15% chance (Global Spawn)
    public float greatSageUniqueCopyChance = 0.15f; // 15% chance
    public float usurperUniqueCopyChance = 0.15f; // 15% chance
    
    public boolean debugLogging = false;

    /**
     * Read only by isSkillBlacklisted. Entries may be a full "namespace:path" id or a bare path,
     * in any letter case.
     */
    public List<String> abilityBlacklist = new ArrayList<>();
    /**
     * Consulted through isSkillSpawnBlacklisted while EntitySpawnHandler builds its cached pool.
     * Later edits do not reach a pool that is already built.
     */
    public List<String> spawnSkillBlacklist = new ArrayList<>(); 
    /**
     * Matched by exact, case-sensitive string equality against an entity type's registry id such
     * as "minecraft:villager", unlike the skill lists.
     */
    public List<String> allowedMobsForUniques = new ArrayList<>(); // Mobs allowed to spawn with unique skills

    public static void load() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        File configFile = new File(FabricLoader.getInstance().getConfigDir().toFile(), "tensuraplunder.json");
        
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                // Gson builds the object through the implicit no-argument constructor, so fields
                // absent from the file keep their initializers. A list is null here only when the
                // file sets it to null explicitly. A missing allowedMobsForUniques therefore
                // becomes empty rather than defaulted.
                INSTANCE = gson.fromJson(reader, TensuraPlunderConfig.class);
                // An empty file reads as null and falls back like an unreadable one.
                if (INSTANCE == null) throw new IOException("Empty config file");
                // Records whether any default was filled in, so the file is rewritten only when
                // load changed something.
                boolean modified = false;

                if (INSTANCE.abilityBlacklist == null) {
                    INSTANCE.abilityBlacklist = new ArrayList<>();
                    modified = true;
                }
                
                // This default list repeats the one in the missing-file branch, so a change to the
                // defaults has to be made in both places.
                if (INSTANCE.spawnSkillBlacklist == null) {
                    INSTANCE.spawnSkillBlacklist = new ArrayList<>();
                    INSTANCE.spawnSkillBlacklist.add("tensura:spearhead");
                    INSTANCE.spawnSkillBlacklist.add("tensura:usurper");
                    INSTANCE.spawnSkillBlacklist.add("tensura:mathematician");
                    INSTANCE.spawnSkillBlacklist.add("tensura:bewilder");
                    INSTANCE.spawnSkillBlacklist.add("tensura:severer");
                    INSTANCE.spawnSkillBlacklist.add("tensura:traveler");
                    INSTANCE.spawnSkillBlacklist.add("tensura:thrower");
                    INSTANCE.spawnSkillBlacklist.add("tensura:observer");
                    INSTANCE.spawnSkillBlacklist.add("tensura:healer");
                    INSTANCE.spawnSkillBlacklist.add("tensura:degenerate");
                    INSTANCE.spawnSkillBlacklist.add("tensura:berserker");
                    INSTANCE.spawnSkillBlacklist.add("tensura:survivor");
                    modified = true;
                }

                if (INSTANCE.allowedMobsForUniques == null) {
                    INSTANCE.allowedMobsForUniques = new ArrayList<>();
                    INSTANCE.allowedMobsForUniques.add("minecraft:villager");
                    INSTANCE.allowedMobsForUniques.add("tensura:lizardman");
                    INSTANCE.allowedMobsForUniques.add("tensura:dwarf");
                    modified = true;
                }
                
                if (modified) {
                    // save serialises the whole INSTANCE, so the rewritten file also gains every
                    // field it lacked and loses any unknown keys.
                    save();
                }

            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                // After a read failure, or an empty or malformed file, the built-in defaults apply
                // with empty lists, so no mob is eligible for uniques. Nothing is saved, and the
                // file on disk is left as it was.
                INSTANCE = new TensuraPlunderConfig(); 
            }
        } else {
            // No file yet: start from the field defaults, add the default lists, then save so
            // later starts take the read path.
            INSTANCE = new TensuraPlunderConfig();
            INSTANCE.spawnSkillBlacklist.add("tensura:spearhead");
            INSTANCE.spawnSkillBlacklist.add("tensura:usurper");
            INSTANCE.spawnSkillBlacklist.add("tensura:mathematician");
            INSTANCE.spawnSkillBlacklist.add("tensura:bewilder");
            INSTANCE.spawnSkillBlacklist.add("tensura:severer");
            INSTANCE.spawnSkillBlacklist.add("tensura:traveler");
            INSTANCE.spawnSkillBlacklist.add("tensura:thrower");
            INSTANCE.spawnSkillBlacklist.add("tensura:observer");
            INSTANCE.spawnSkillBlacklist.add("tensura:healer");
            INSTANCE.spawnSkillBlacklist.add("tensura:degenerate");
            INSTANCE.spawnSkillBlacklist.add("tensura:berserker");
            INSTANCE.spawnSkillBlacklist.add("tensura:survivor");

            INSTANCE.allowedMobsForUniques.add("minecraft:villager");
            INSTANCE.allowedMobsForUniques.add("tensura:lizardman");
            INSTANCE.allowedMobsForUniques.add("tensura:dwarf");

            save();
        }
    }

    /**
     * Overwrites the file with pretty-printed JSON of INSTANCE. It does nothing before load has
     * set INSTANCE. A write failure is only printed, so callers cannot detect it.
     */
    public static void save() {
        if (INSTANCE == null) return; // Cannot save null
        
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        File configFile = new File(FabricLoader.getInstance().getConfigDir().toFile(), "tensuraplunder.json");
        
        try (FileWriter writer = new FileWriter(configFile)) {
            gson.toJson(INSTANCE, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: for registry id "tensura:healer", name is "tensura:healer" and path is "healer".
     * Entries "Healer" and "TENSURA:HEALER" both match. "other:healer" does not match, but a bare
     * "healer" matches a skill with that path in any namespace.
     */
    public boolean isSkillBlacklisted(ManasSkill skill) {
        if (skill == null) return false;
        class_2960 registryName = skill.getRegistryName();
        if (registryName == null) return false;
        String name = registryName.toString().toLowerCase();
        String path = registryName.method_12832().toLowerCase();
        
        for (String s : abilityBlacklist) {
            String check = s.toLowerCase();
            if (check.equals(name) || check.equals(path)) return true;
        }
        return false;
    }

    /**
     * Uses the same matching rules as isSkillBlacklisted, but checks spawnSkillBlacklist. A null
     * skill or registry id counts as not blacklisted.
     */
    public boolean isSkillSpawnBlacklisted(ManasSkill skill) {
        if (skill == null) return false;
        class_2960 registryName = skill.getRegistryName();
        if (registryName == null) return false;
        String name = registryName.toString().toLowerCase();
        String path = registryName.method_12832().toLowerCase();
        
        for (String s : spawnSkillBlacklist) {
            String check = s.toLowerCase();
            if (check.equals(name) || check.equals(path)) return true;
        }
        return false;
    }
}
