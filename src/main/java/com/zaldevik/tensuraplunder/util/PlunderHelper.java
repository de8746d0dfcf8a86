/*
 * Grants a skill instance to an entity by inserting it directly into its SkillStorage through
 * reflection, then fires the learn hook and tells a server player. It returns true only after the
 * skill was added to the map.
 */
package com.zaldevik.tensuraplunder.util;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.impl.SkillStorage;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class PlunderHelper {

    public static boolean forceLearnSkill(class_1309 entity, ManasSkillInstance instance) {
        try {
            SkillStorage storage = SkillAPI.getSkillsFrom(entity);

            // Eger zaten varsa false dondurup çikiyoruz.
            if (storage == null || storage.getSkill(instance.getSkill().getRegistryName()).isPresent()) return false;

            instance.setOwningStorage(storage);

            // The skill map is reached by the private field name skillInstances, so if that field
            // is absent the lookup throws and the method returns false.
            Field f = SkillStorage.class.getDeclaredField("skillInstances");
            f.setAccessible(true);
            Map<class_2960, ManasSkillInstance> map = (Map<class_2960, ManasSkillInstance>) f.get(storage);
            map.put(instance.getSkill().getRegistryName(), instance);

            storage.markDirty();

            // Without an owner, the skill is stored and marked dirty, but no hook or message
            // fires.
            if (storage.getOwner() != null) {
                instance.onLearnSkill(storage.getOwner());
                if (storage.getOwner() instanceof class_3222 serverPlayer) {
                    serverPlayer.method_43496(class_2561.method_43469("tensura.ability.success.plunder", instance.getSkill().getName()).method_27692(class_124.field_1060));
                }
            }
            return true;
        } catch(Exception e) {
            e.printStackTrace(); // reflection catch
            return false;
        }
    }
}
