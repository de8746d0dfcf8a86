/*
 * On each entity load where method_8608 is false, a living entity whose type id is in
 * allowedMobsForUniques and that implements IMobCheck gets one roll against
 * uniqueSkillSpawnChance. A hit grants a random skill from a lazily built static pool.
 * isUniqueSkill decides which registered skills belong to that pool, and the spawn blacklist
 * removes some. The granted skill is stored at mastery 100 and put in ability slot 0, then an
 * effect is applied and an entity is spawned at the mob's position. TensuraPlunderConfig.load must
 * have run before any entity loads.
 */
package com.zaldevik.tensuraplunder.event;

import com.zaldevik.tensuraplunder.TensuraPlunder;
import com.zaldevik.tensuraplunder.capability.IMobCheck;
import com.zaldevik.tensuraplunder.config.TensuraPlunderConfig;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.data.TensuraSkillTags;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ability.AbilityStorage;
import io.github.manasmods.tensura.storage.ability.IAbility;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1671;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

public class EntitySpawnHandler {

    /**
     * The shared pool cache; null means it has not been built. It is static, so every world uses
     * it. It is reset only when found empty.
     */
    private static List<ManasSkill> validUniqueSkills = null;

    public static void register() {
        // Each call adds another listener, so calling register twice would roll twice per entity.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (world.method_8608()) return;

            if (entity instanceof class_1309 living) {
                String entityId = class_7923.field_41177.method_10221(entity.method_5864()).toString();
                
                // entityId is the full type id, e.g. "tensura:dwarf". Types not in the list never
                // roll.
                if (TensuraPlunderConfig.INSTANCE.allowedMobsForUniques.contains(entityId)) {
                    // A living entity that does not implement IMobCheck is skipped, because the
                    // once-only flag cannot be kept for it.
                    if (living instanceof IMobCheck check) {
                        if (check.hasCheckedUnique()) return;
                        
                        // The flag is set before rolling, so a missed roll is also final: later
                        // loads of the same entity return at the check above.
                        check.setCheckedUnique(true);
                        float chance = TensuraPlunderConfig.INSTANCE.uniqueSkillSpawnChance;
                        // Example: with chance 0.15, a roll of 0.10 grants a skill. A roll of
                        // exactly 0.15 does not, since the comparison is strict.
                        if (living.method_37908().field_9229.method_43057() < chance) {
                            if (TensuraPlunderConfig.INSTANCE.debugLogging) {
                                TensuraPlunder.LOGGER.info("[TensuraPlunder] Unique skill spawn chance hit! Rolling skill...");
                            }
                            giveRandomUniqueSkill(living);
                        }
                    }
                }
            }
        });
    }

    /**
     * The order of checks matters: the ultimate exclusions come first and beat every later unique
     * signal. Then come the UNIQUE type, the unique tag, the namespace tags, the
     * namespace-and-path rule, and finally the class name. Example: "mystic:unique_fire" with no
     * tags passes the path rule, while "mystic:fire" reaches only the class-name check.
     */
    public static boolean isUniqueSkill(ManasSkill skill, ManasSkillInstance instance) {
        if (skill == null) return false;

        // Ensure instance exists for tag checking (instance tags often imply type)
        if (instance == null) {
            try {
                // If creation throws, instance stays null, and every tag check below is skipped.
                // Only the type, path and class-name rules can then apply.
                instance = skill.createDefaultInstance();
            } catch (Exception ignored) {}
        }

        // Exclusions: ultimate skills and the ultimate tag
        // If it's of the ULTIMATE type or has the ultimate tag, it is NOT a unique skill for us.
        if (instance != null && instance.is(TensuraSkillTags.ULTIMATE_SKILLS)) return false;
        // A Skill of another type falls through, as does a skill that is not a Skill at all.
        if (skill instanceof Skill tensuraSkill) {
            if (tensuraSkill.getType() == Skill.SkillType.ULTIMATE) return false;
            if (tensuraSkill.getType() == Skill.SkillType.UNIQUE) return true;
        }

        // Check instance tags
        if (instance != null && instance.is(TensuraSkillTags.UNIQUE_SKILLS)) return true;

        // Check namespaced tags (e.g. #mystic:unique or #mystic:unique_skills)
        class_2960 regName = skill.getRegistryName();
        if (regName != null) {
            String ns = regName.method_12836().toLowerCase();
            String path = regName.method_12832().toLowerCase();
            
            try {
                var registry = SkillAPI.getSkillRegistry();
                if (registry != null && instance != null) {
                    // The tag ids use the skill's own namespace: "mystic:fire" is tested against
                    // the tags mystic:unique_skills and mystic:unique.
                    if (instance.is(class_6862.method_40092(registry.key(), class_2960.method_60655(ns, "unique_skills")))) return true;
                    if (instance.is(class_6862.method_40092(registry.key(), class_2960.method_60655(ns, "unique")))) return true;
                }
            } catch (Exception ignored) {
                // Fall through to the path-based checks if tag access fails
            }
            
            // Keep path-based catch-alls just in case instance was missing or tags were mislabeled
            if (ns.contains("nightmare") || ns.contains("mystic")) {
                // The rule is substring-based, so a namespace such as "mystic_addon" with path
                // "not_unique" still counts.
                if (path.contains("unique")) return true;
            }
        }
        
        // Class name check fallback
        String className = skill.getClass().getName().toLowerCase();
        // Example: a class named "x.skills.unique.Fire" contains ".unique.", and
        // "x.FooUniqueSkill" ends with "uniqueskill" after lowercasing.
        if (className.contains(".unique.") || className.endsWith("uniqueskill")) return true;
        
        return false;
    }

    /**
     * Returns the cached list itself, so a caller that changes it changes the spawn pool. It may
     * be empty. The entity argument is passed on, but initializeValidSkills never reads it.
     */
    public static List<ManasSkill> getValidUniqueSkills(class_1309 entity) {
        if (validUniqueSkills == null) {
            initializeValidSkills(entity);
        }
        return validUniqueSkills;
    }

    public static void giveRandomUniqueSkill(class_1309 entity) {
        if (validUniqueSkills == null) {
            initializeValidSkills(entity);
        }

        if (validUniqueSkills.isEmpty()) {
            TensuraPlunder.LOGGER.error("[TensuraPlunder] ERROR: validUniqueSkills is empty! No unique skills could be initialized.");
            // Nothing is granted on this call. The next grant rescans the registry, which helps if
            // skills register after the first scan.
            validUniqueSkills = null; // Force re-init next time
            return;
        }

        // Pick randomly
        ManasSkill randomSkill = validUniqueSkills.get(entity.method_37908().field_9229.method_43048(validUniqueSkills.size()));

        // Learn the skill
        ManasSkillInstance instance = randomSkill.createDefaultInstance();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // Mastery is set before updateSkill, so the stored instance already carries 100.
        instance.setMastery(100.0);
        storage.updateSkill(instance, true);

        try {
            // Runs after the skill is stored. If it throws, the failure is only logged and the
            // skill stays learned.
            instance.onLearnSkill(entity);
        } catch (Exception e) {
             TensuraPlunder.LOGGER.warn("[TensuraPlunder] Warning: Failed to call onLearnSkill for {}", randomSkill.getRegistryName(), e);
        }
        
        // Marked dirty once, after both the update and the learn hook have touched the storage.
        storage.markDirty();

        // Equip the skill (ability slot logic)
        IAbility abilityData = TensuraStorages.getAbilityFrom(entity);
        // Slot 0 is replaced only when the ability data is an AbilityStorage, whose markDirty is
        // needed. Otherwise the skill stays learned but unequipped.
        if (abilityData instanceof AbilityStorage abilityStorage) {
            abilityData.setAbilitySlot(0, randomSkill, 0);
            abilityStorage.markDirty();
            if (TensuraPlunderConfig.INSTANCE.debugLogging) {
                TensuraPlunder.LOGGER.info("[TensuraPlunder] Equipped {} to slot 0", randomSkill.getRegistryName());
            }
        }

        if (TensuraPlunderConfig.INSTANCE.debugLogging) {
            TensuraPlunder.LOGGER.info("[TensuraPlunder] Forcefully assigned skill: {} with mastery {}", randomSkill.getRegistryName(), instance.getMastery());
        }

        // The effect and the spawned entity follow only a grant that got past the empty-pool
        // return. Both use the mob's world and current coordinates.
        entity.method_6092(new class_1293(class_1294.field_5912, 1200, 0, false, true));

        class_1799 fireworkItem = new class_1799(class_1802.field_8639);
        class_1671 firework = new class_1671(entity.method_37908(), entity.method_23317(), entity.method_23318(), entity.method_23321(), fireworkItem);
        entity.method_37908().method_8649(firework);
    }

    private static void initializeValidSkills(class_1309 entity) {
        // The list is assigned before scanning, so a failed registry lookup or an exception
        // mid-scan leaves an empty or partial list. Only an empty one is retried later. A skill
        // whose default instance cannot be created is skipped.
        validUniqueSkills = new ArrayList<>();
        try {
            var registry = SkillAPI.getSkillRegistry();
            if (registry != null) {
                // Each registered skill gets a fresh default instance, so isUniqueSkill never has
                // to create one itself here.
                for (ManasSkill skill : registry) {
                    if (skill != null) {
                        ManasSkillInstance instance;
                        try {
                            instance = skill.createDefaultInstance();
                        } catch (Exception e) {
                            TensuraPlunder.LOGGER.error("[TensuraPlunder] Could not create {}", skill.getRegistryName(), e);
                            continue;
                        }
                        if (isUniqueSkill(skill, instance)) {
                            // The blacklist is checked only for skills already classed as unique.
                            // It is read at build time, so config edits need a rebuild to take
                            // effect.
                            if (TensuraPlunderConfig.INSTANCE.isSkillSpawnBlacklisted(skill)) {
                                if (TensuraPlunderConfig.INSTANCE.debugLogging) {
                                    TensuraPlunder.LOGGER.info("[TensuraPlunder] Skill blacklisted: {}", skill.getRegistryName());
                                }
                                continue; 
                            }
                            validUniqueSkills.add(skill);
                        }
                    }
                }
                if (TensuraPlunderConfig.INSTANCE.debugLogging) {
                    TensuraPlunder.LOGGER.info("[TensuraPlunder] Initialized {} unique skills for mob spawning.", validUniqueSkills.size());
                }
            } else {
                // The list stays empty, so giveRandomUniqueSkill resets it and the next grant
                // retries the lookup.
                TensuraPlunder.LOGGER.error("[TensuraPlunder] ERROR: Could not find ManasSkill registry via SkillAPI!");
            }
        } catch (Exception e) {
             TensuraPlunder.LOGGER.error("[TensuraPlunder] Fatal exception in initializeValidSkills", e);
        }
    }
}
