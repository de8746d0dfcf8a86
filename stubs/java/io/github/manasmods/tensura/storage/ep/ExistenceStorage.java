// Stand-in for Tensura's existence storage (host): magicule and aura kept per entity.
package io.github.manasmods.tensura.storage.ep;

public class ExistenceStorage implements IExistence {
    private double magicule = 100000;
    private double aura = 100000;

    @Override public double getMagicule() { return magicule; }

    @Override public void setMagicule(double magicule) { this.magicule = magicule; }

    @Override public double getAura() { return aura; }

    @Override public void setAura(double aura) { this.aura = aura; }

    @Override public void markDirty() { }
}
