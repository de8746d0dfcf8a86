// Stand-in for Tensura's IExistence (host): an entity's magicule and aura.
package io.github.manasmods.tensura.storage.ep;

public interface IExistence {
    double getMagicule();

    void setMagicule(double magicule);

    double getAura();

    void setAura(double aura);

    void markDirty();
}
