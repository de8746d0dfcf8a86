// Stand-in for ManasCore's ManasSkill (host): a skill type with its id, name, tags and the callbacks a
// key press, hold, release and learning run.
package io.github.manasmods.manascore.skill.api;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public class ManasSkill {
    private final Set<class_2960> tags = new HashSet<>();
    /** Whether the ordinary learn path accepts this skill. */
    public boolean learnable = true;

    public ManasSkill tag(String... ids) {
        for (String id : ids) tags.add(class_2960.method_60654(id));
        return this;
    }

    boolean hasTag(class_2960 id) { return tags.contains(id); }

    public class_2960 getRegistryName() { return SkillAPI.getSkillRegistry().getId(this); }

    public class_5250 getName() {
        class_2960 id = getRegistryName();
        return class_2561.method_43471(id == null ? "skill.unknown" : id.method_12836() + ".skill." + id.method_12832());
    }

    public ManasSkillInstance createDefaultInstance() { return new ManasSkillInstance(this); }

    public void onPressed(ManasSkillInstance instance, class_1309 entity, int keyNumber, int mode) { }

    public boolean onHeld(ManasSkillInstance instance, class_1309 entity, int heldTicks, int mode) { return false; }

    public void onRelease(ManasSkillInstance instance, class_1309 entity, int heldTicks, int keyNumber, int mode) { }

    public void onLearnSkill(ManasSkillInstance instance, class_1309 entity) { }
}
