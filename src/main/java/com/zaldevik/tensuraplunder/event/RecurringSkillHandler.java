/*
 * Every 18000 server ticks, gives nearby villagers, lizardmen and dwarves a chance at a unique
 * skill. For each online player it gathers matching living entities around that player and rolls a
 * 20% chance for each one. If the roll passes and the entity holds none of the skills
 * EntitySpawnHandler.getValidUniqueSkills lists for it, it calls
 * EntitySpawnHandler.giveRandomUniqueSkill. No state is kept between runs.
 */
package com.zaldevik.tensuraplunder.event;

import com.zaldevik.tensuraplunder.TensuraPlunder;
import com.zaldevik.tensuraplunder.config.TensuraPlunderConfig;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.tensura.entity.human.DwarfEntity;
import io.github.manasmods.tensura.entity.monster.LizardmanEntity;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_238;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class RecurringSkillHandler {

    public static void onServerTick(MinecraftServer server) {
        // Every 15 minutes = 15 * 60 * 20 = 18000 ticks
        if (server.method_3780() % 18000 == 0) {
            if (TensuraPlunderConfig.INSTANCE.debugLogging) {
                TensuraPlunder.LOGGER.info("[TensuraPlunder] 15-minute mark reached. Checking for nearby entities to grant unique skills.");
            }
            for (class_3222 player : server.method_3760().method_14571()) {
                // The player's box is grown by 500 on every side, and only the player's own level
                // is searched. Each player is scanned separately, so an entity near two players
                // gets two rolls in the same run.
                class_238 searchArea = player.method_5829().method_1014(500.0); // Large area check
                
                // Villagers, lizardmen and dwarves in range
                List<class_1309> nearbyEntities = player.method_37908().method_8390(
                    class_1309.class, 
                    searchArea, 
                    entity -> entity instanceof class_1646 || entity instanceof LizardmanEntity || entity instanceof DwarfEntity
                );

                for (class_1309 entity : nearbyEntities) {
                    // 20% chance
                    if (entity.method_37908().field_9229.method_43057() < 0.20f) {
                        // Check if they already have it
                        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
                        boolean hasUnique = false;
                        // Stops at the first learned skill that is in the entity's valid unique
                        // list; getValidUniqueSkills is called again for each learned skill
                        // checked.
                        for (ManasSkillInstance instance : storage.getLearnedSkills()) {
                            if (EntitySpawnHandler.getValidUniqueSkills(entity).contains(instance.getSkill())) {
                                hasUnique = true;
                                break;
                            }
                        }

                        if (!hasUnique) {
                            if (TensuraPlunderConfig.INSTANCE.debugLogging) {
                                TensuraPlunder.LOGGER.info("[TensuraPlunder] Granting unique skill to nearby entity " + entity.method_5477().getString() + " (20% chance passed)");
                            }
                            EntitySpawnHandler.giveRandomUniqueSkill(entity);
                        }
                    }
                }
            }
        }
    }
}
