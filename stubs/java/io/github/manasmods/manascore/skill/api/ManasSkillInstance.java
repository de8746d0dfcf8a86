// Stand-in for ManasCore's ManasSkillInstance (host): one entity's copy of a skill, with mastery,
// learn points and its own data tag.
package io.github.manasmods.manascore.skill.api;

import io.github.manasmods.manascore.skill.impl.SkillStorage;

import net.minecraft.class_1309;
import net.minecraft.class_2487;
import net.minecraft.class_6862;

public class ManasSkillInstance {
    private final ManasSkill skill;
    private double mastery;
    private int learnPoints;
    private class_2487 tag;
    private SkillStorage owningStorage;

    public ManasSkillInstance(ManasSkill skill) { this.skill = skill; }

    public ManasSkill getSkill() { return skill; }

    public double getMastery() { return mastery; }

    public void setMastery(double mastery) { this.mastery = mastery; }

    public int getLearnPoints() { return learnPoints; }

    public void setLearnPoints(int learnPoints) { this.learnPoints = learnPoints; }

    /** The stand-in has no skills that are removed after a time. */
    public boolean isTemporarySkill() { return false; }

    public boolean is(class_6862<ManasSkill> tag) { return skill.hasTag(tag.id()); }

    public class_2487 getOrCreateTag() {
        if (tag == null) tag = new class_2487();
        return tag;
    }

    public void setOwningStorage(SkillStorage storage) { owningStorage = storage; }

    public void onLearnSkill(class_1309 entity) { skill.onLearnSkill(this, entity); }
}
