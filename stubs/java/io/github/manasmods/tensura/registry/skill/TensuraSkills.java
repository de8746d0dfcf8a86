// Stand-in for Tensura's skill registry (host): the skills the stand-in needs, registered with ManasCore.
// Plain skills record their presses, holds and releases (see TensuraSkill).
package io.github.manasmods.tensura.registry.skill;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.ability.magic.Magic;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.ability.skill.Skill.SkillType;
import io.github.manasmods.tensura.ability.skill.unique.GluttonySkill;
import io.github.manasmods.tensura.ability.skill.unique.GreatSageSkill;
import io.github.manasmods.tensura.ability.skill.unique.PredatorSkill;
import io.github.manasmods.tensura.ability.skill.unique.StarvedSkill;
import io.github.manasmods.tensura.ability.skill.unique.UsurperSkill;
import io.github.manasmods.tensura.entity.magic.skill.OwnedMagicEntity;
import io.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.class_1309;
import net.minecraft.class_2960;

public final class TensuraSkills {
    private static final String UNIQUE = "tensura:unique_skills";

    static {
        unique("predator", new PredatorSkill());
        unique("gluttony", new GluttonySkill());
        unique("great_sage", new GreatSageSkill());
        unique("usurper", new UsurperSkill());
        unique("starved", new StarvedSkill());
        unique("gourmet", new Skill(SkillType.UNIQUE));
        unique("mathematician", new Skill(SkillType.UNIQUE));
        unique("chosen_one", new Skill(SkillType.UNIQUE));
        register("beelzebuth", new Skill(SkillType.ULTIMATE), "tensura:ultimate_skills");
        register("heat_resistance", new Skill(SkillType.RESISTANCE), "tensura:resistance_skills");
        register("magic_sense", new Skill(SkillType.COMMON));
        for (String path : new String[] {"coercion", "swipe", "water_cutter", "thunder_orb", "fire_aspectual", "body_armor",
                "earth_spikes", "sticky_steel_thread", "voice_cannon", "darkness_cannon", "paralysing_breath", "poisonous_breath",
                "wind_blade", "ultrasonic_waves", "flare_circle", "demon_lord_haki", "absorb_and_dissolve", "fire_bolt",
                "aerial_blade", "shrink", "magma_surge"}) {
            register(path, new Skill(SkillType.EXTRA).cost(100, 0));
        }
        register("fire_ball", new Magic().cost(100, 0));
        register("megiddo", new Magic() {
            /** Each press raises a bubble of light owned by the caster. */
            @Override public void onPressed(ManasSkillInstance instance, class_1309 entity, int keyNumber, int mode) {
                super.onPressed(instance, entity, keyNumber, mode);
                OwnedMagicEntity bubble = TensuraEntityTypes.MEGIDDO_BUBBLE.method_5883(entity.method_37908());
                bubble.method_7432(entity);
                bubble.method_29495(entity.method_19538().method_1031(0, 5, 0));
                entity.method_37908().method_8649(bubble);
            }
        }.cost(100, 0));
        register("five_petals_thrust", new Skill(SkillType.EXTRA) {
            /** A press grows a flower that follows its owner; the flower's id is kept in the skill's tag. */
            @Override public void onPressed(ManasSkillInstance instance, class_1309 entity, int keyNumber, int mode) {
                super.onPressed(instance, entity, keyNumber, mode);
                OwnedMagicEntity flower = TensuraEntityTypes.FLOWER.method_5883(entity.method_37908());
                flower.method_7432(entity);
                flower.method_29495(entity.method_19538());
                entity.method_37908().method_8649(flower);
                instance.getOrCreateTag().method_10569("FlowerID", flower.method_5628());
            }
        }.cost(0, 100));
    }

    private TensuraSkills() {}

    private static void unique(String path, Skill skill) { register(path, skill, UNIQUE); }

    private static void register(String path, TensuraSkill skill, String... tags) {
        ManasSkill tagged = skill.tag(tags);
        if (skill instanceof Skill) tagged.tag("tensura:skills");
        SkillAPI.getSkillRegistry().register(class_2960.method_60655("tensura", path), tagged);
    }

    public static void init() { }
}
