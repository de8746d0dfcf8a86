// Stand-in for Tensura's entity types (host): the mobs and skill entities the stand-in needs, with the
// sizes, health and groups it gives them.
package io.github.manasmods.tensura.registry.entity;

import io.github.manasmods.tensura.entity.human.DwarfEntity;
import io.github.manasmods.tensura.entity.magic.barrier.DisintegrationEntity;
import io.github.manasmods.tensura.entity.magic.beam.PredatorMistProjectile;
import io.github.manasmods.tensura.entity.magic.skill.OwnedMagicEntity;
import io.github.manasmods.tensura.entity.monster.LizardmanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;

public final class TensuraEntityTypes {
    private static final class_1311 MONSTER = class_1311.field_6302;
    public static final class_1299<class_1308> DIREWOLF = mob("direwolf", "Direwolf", 1.2F, 1.4F, 40);
    public static final class_1299<class_1308> ARMY_WASP = mob("army_wasp", "Army Wasp", 0.8F, 0.8F, 16);
    public static final class_1299<class_1308> WINGED_CAT = mob("winged_cat", "Winged Cat", 0.6F, 0.7F, 20);
    public static final class_1299<class_1308> CHARYBDIS = mob("charybdis", "Charybdis", 6.0F, 4.0F, 800);
    public static final class_1299<class_1308> IFRIT = mob("ifrit", "Ifrit", 0.7F, 2.2F, 150);
    public static final class_1299<class_1308> HINATA_SAKAGUCHI = mob("hinata_sakaguchi", "Hinata Sakaguchi", 0.6F, 1.8F, 200);
    public static final class_1299<class_1308> ORC_LORD = mob("orc_lord", "Orc Lord", 1.4F, 3.0F, 300);
    public static final class_1299<class_1308> UNDINE = mob("undine", "Undine", 0.6F, 1.8F, 150);
    public static final class_1299<class_1308> GIANT_ANT = mob("giant_ant", "Giant Ant", 1.6F, 1.0F, 30);
    public static final class_1299<class_1308> BLACK_SPIDER = mob("black_spider", "Black Spider", 1.8F, 1.0F, 30);
    public static final class_1299<class_1308> GAZEL_DWARGO = mob("gazel_dwargo", "Gazel Dwargo", 0.6F, 1.6F, 200, "tensura:full_gravity_control");
    public static final class_1299<class_1308> ELEMENTAL_COLOSSUS = mob("elemental_colossus", "Elemental Colossus", 1.0F, 3.0F, 100, "tensura:full_gravity_control");
    public static final class_1299<class_1308> SLIME = mob("slime", "Slime", 0.8F, 0.8F, 10);
    public static final class_1299<LizardmanEntity> LIZARDMAN = class_1299.register("tensura:lizardman", "Lizardman", LizardmanEntity::new, MONSTER, 0.6F, 1.9F, 30);
    public static final class_1299<DwarfEntity> DWARF = class_1299.register("tensura:dwarf", "Dwarf", DwarfEntity::new, class_1311.field_6300, 0.6F, 1.4F, 24);
    public static final class_1299<OwnedMagicEntity> MEGIDDO_BUBBLE = class_1299.register("tensura:megiddo_bubble", "Megiddo Bubble", OwnedMagicEntity::new, class_1311.field_17715, 0.5F, 0.5F, 0);
    public static final class_1299<OwnedMagicEntity> FLOWER = class_1299.register("tensura:five_petals_flower", "Flower", OwnedMagicEntity::new, class_1311.field_17715, 0.5F, 0.5F, 0);
    public static final class_1299<PredatorMistProjectile> PREDATOR_MIST = class_1299.register("tensura:predator_mist", "Predator Mist", null, class_1311.field_17715, 1.0F, 1.0F, 0);
    public static final class_1299<DisintegrationEntity> DISINTEGRATION = class_1299.register("tensura:disintegration", "Disintegration", null, class_1311.field_17715, 2.0F, 50.0F, 0);

    private TensuraEntityTypes() {}

    private static class_1299<class_1308> mob(String path, String name, float width, float height, double health, String... tags) {
        return class_1299.register("tensura:" + path, name, class_1308::new, MONSTER, width, height, health, tags);
    }

    /**
     * Empty in this stub, since its types are made when the class loads, whereas Tensura's init
     * registers its entity types.
     */
    public static void init() { }
}
