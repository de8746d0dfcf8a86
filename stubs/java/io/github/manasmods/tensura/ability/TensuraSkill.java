// Stand-in for Tensura's TensuraSkill (host): a Tensura ability. This plain one records each press, hold
// and release, charges its own cost on a press, keeps holding while held, and gains mastery and learn points.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_3419;

public class TensuraSkill extends ManasSkill {
    public static final class_3419 ABILITY_SOUND = class_3419.field_15254;
    /** Every press, hold and release, as "pressed key mode", "held ticks mode", "released ticks key mode". */
    public final List<String> calls = new ArrayList<>();
    private double magiculeCost;
    private double auraCost;

    public TensuraSkill cost(double magicule, double aura) {
        magiculeCost = magicule;
        auraCost = aura;
        return this;
    }

    public double getMagiculeCost(class_1309 entity, ManasSkillInstance instance, int mode) { return magiculeCost; }

    public double getAuraCost(class_1309 entity, ManasSkillInstance instance, int mode) { return auraCost; }

    @Override public void onPressed(ManasSkillInstance instance, class_1309 entity, int keyNumber, int mode) {
        calls.add("pressed " + keyNumber + " " + mode);
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        existence.setMagicule(Math.max(0, existence.getMagicule() - getMagiculeCost(entity, instance, mode)));
        existence.setAura(Math.max(0, existence.getAura() - getAuraCost(entity, instance, mode)));
    }

    @Override public boolean onHeld(ManasSkillInstance instance, class_1309 entity, int heldTicks, int mode) {
        calls.add("held " + heldTicks + " " + mode);
        return true;
    }

    @Override public void onRelease(ManasSkillInstance instance, class_1309 entity, int heldTicks, int keyNumber, int mode) {
        calls.add("released " + heldTicks + " " + keyNumber + " " + mode);
    }

    public void addMasteryPoint(ManasSkillInstance instance, class_1309 entity) { instance.setMastery(instance.getMastery() + 1); }

    public void addMasteryPoint(ManasSkillInstance instance, class_1309 entity, double amount) { instance.setMastery(instance.getMastery() + amount); }

    public boolean addLearnPoint(ManasSkillInstance instance, class_1309 entity, int mode) { return addLearnPoint(instance, entity, mode, 1); }

    public boolean addLearnPoint(ManasSkillInstance instance, class_1309 entity, int mode, double amount) {
        instance.setLearnPoints(instance.getLearnPoints() + (int) amount);
        return true;
    }
}
