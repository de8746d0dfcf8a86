// Stand-in for Tensura's DisintegrationEntity (host): a pillar of light with a size, height, life and damage.
package io.github.manasmods.tensura.entity.magic.barrier;

import io.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1937;

public class DisintegrationEntity extends class_1676 {
    public float size, height, damage;
    public int life;

    public DisintegrationEntity(class_1937 world, class_1309 owner) {
        super(TensuraEntityTypes.DISINTEGRATION, world);
        method_7432(owner);
    }

    public void setSize(float size) { this.size = size; }

    public void setHeight(float height) { this.height = height; }

    public void setLife(int life) { this.life = life; }

    public void setDamage(float damage) { this.damage = damage; }
}
