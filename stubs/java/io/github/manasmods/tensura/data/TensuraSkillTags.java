// Stand-in for Tensura's TensuraSkillTags (host).
package io.github.manasmods.tensura.data;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import net.minecraft.class_2960;
import net.minecraft.class_6862;

public final class TensuraSkillTags {
    public static final class_6862<ManasSkill> SKILLS = of("skills");
    public static final class_6862<ManasSkill> UNIQUE_SKILLS = of("unique_skills");
    public static final class_6862<ManasSkill> ULTIMATE_SKILLS = of("ultimate_skills");
    public static final class_6862<ManasSkill> RESISTANCE_SKILLS = of("resistance_skills");
    public static final class_6862<ManasSkill> NO_PLUNDERING = of("no_plundering");
    public static final class_6862<ManasSkill> BATTLEWILL = of("battlewill");

    private TensuraSkillTags() {}

    private static class_6862<ManasSkill> of(String path) {
        return class_6862.method_40092(SkillAPI.getSkillRegistry().key(), class_2960.method_60655("tensura", path));
    }
}
