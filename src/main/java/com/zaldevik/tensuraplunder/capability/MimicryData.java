/*
 * Per-holder mimicry state: the forms and variant tags that have been unlocked, the active form
 * and variant, and the state of the current form's ability (mode, toggle, hold, held ticks, skill
 * tag, scale). addVariant also unlocks the form and keeps at most ten distinct tags per form,
 * dropping the oldest first. setActiveForm clears the per-form ability state, but isMimicking, the
 * last use time and the skill tag persist across form changes. writeNbt and readNbt round-trip
 * most fields, though heldTicks is not saved.
 */
package com.zaldevik.tensuraplunder.capability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_7225;

public class MimicryData {
    private final Set<class_2960> unlockedForms = new HashSet<>();
    /**
     * Each list is in insertion order, so index 0 is the oldest variant; addVariant depends on
     * this when it evicts.
     */
    private final Map<class_2960, List<class_2487>> unlockedVariants = new HashMap<>();
    private class_2960 activeForm = null;
    private class_2487 activeVariantTag = null;
    private boolean isMimicking = false;
    /**
     * Saved and loaded under the key "LastCoercionTime", not under a name that matches the field.
     */
    private long lastAbilityUseTime = 0;
    private int currentAbilityMode = 0;
    private boolean isToggleActive = false;
    private boolean isHoldingAbility = false;
    private int heldTicks = 0;
    private class_2487 activeSkillTag = new class_2487();
    private float mimicryScale = 1.0f;

    public long getLastAbilityUseTime() {
        return lastAbilityUseTime;
    }

    public void setLastAbilityUseTime(long time) {
        this.lastAbilityUseTime = time;
    }

    /**
     * Returns the live set, so callers' changes alter this holder directly.
     */
    public Set<class_2960> getUnlockedForms() {
        return unlockedForms;
    }

    public Map<class_2960, List<class_2487>> getUnlockedVariants() {
        return unlockedVariants;
    }

    public void addForm(class_2960 form) {
        this.unlockedForms.add(form);
    }

    /**
     * Adds the form to unlockedForms even when the tag turns out to be a duplicate.
     */
    public void addVariant(class_2960 form, class_2487 tag) {
        this.unlockedForms.add(form);
        this.unlockedVariants.putIfAbsent(form, new ArrayList<>());
        List<class_2487> variants = this.unlockedVariants.get(form);
        // Skip variants whose tag is identical to one already stored
        for (class_2487 existing : variants) {
            if (existing.equals(tag)) {
                return; // Exact duplicate
            }
        }
        
        // For example, a form with ten stored tags that receives a new, distinct tag loses the tag
        // at index 0 and ends with ten tags, the new one last.
        if (variants.size() >= 10) {
            // Drop oldest variant
            variants.remove(0);
        }
        
        variants.add(tag);
    }

    public class_2960 getActiveForm() {
        return activeForm;
    }

    /**
     * Clears the variant, mode, toggle, hold, held ticks and scale, so any variant must be set
     * after this call, not before.
     */
    public void setActiveForm(class_2960 activeForm) {
        this.activeForm = activeForm;
        this.activeVariantTag = null;
        this.currentAbilityMode = 0;
        this.isToggleActive = false;
        this.isHoldingAbility = false;
        this.heldTicks = 0;
        this.mimicryScale = 1.0f;
    }

    public class_2487 getActiveVariantTag() {
        return activeVariantTag;
    }

    public void setActiveVariantTag(class_2487 activeVariantTag) {
        this.activeVariantTag = activeVariantTag;
    }

    public boolean isMimicking() {
        return isMimicking;
    }

    public void setMimicking(boolean mimicking) {
        this.isMimicking = mimicking;
    }
    
    public int getCurrentAbilityMode() {
        return currentAbilityMode;
    }

    public void setCurrentAbilityMode(int mode) {
        this.currentAbilityMode = mode;
    }

    public boolean isToggleActive() {
        return isToggleActive;
    }

    public void setToggleActive(boolean toggleActive) {
        this.isToggleActive = toggleActive;
    }

    public boolean isHoldingAbility() {
        return isHoldingAbility;
    }

    public void setHoldingAbility(boolean holdingAbility) {
        this.isHoldingAbility = holdingAbility;
    }

    public int getHeldTicks() {
        return heldTicks;
    }

    public void setHeldTicks(int heldTicks) {
        this.heldTicks = heldTicks;
    }

    /**
     * Recreates an empty tag when setActiveSkillTag has stored null, so this getter never returns
     * null.
     */
    public class_2487 getActiveSkillTag() {
        if (activeSkillTag == null) {
            activeSkillTag = new class_2487();
        }
        return activeSkillTag;
    }

    public void setActiveSkillTag(class_2487 activeSkillTag) {
        this.activeSkillTag = activeSkillTag;
    }

    /**
     * A stored value of zero or below reads back as 1.0, but writeNbt saves the raw field.
     */
    public float getMimicryScale() {
        return mimicryScale <= 0 ? 1.0f : mimicryScale;
    }

    public void setMimicryScale(float mimicryScale) {
        this.mimicryScale = mimicryScale;
    }

    /**
     * Writes into the caller's tag and returns that same tag. Forms go out as a list of identifier
     * strings, and variants as a compound keyed by each form's string. ActiveForm,
     * ActiveVariantTag and ActiveSkillTag are written only when they are non-null.
     */
    public class_2487 writeNbt(class_7225.class_7874 provider, class_2487 tag) {
        class_2499 list = new class_2499();
        for (class_2960 form : unlockedForms) {
            list.add(class_2519.method_23256(form.toString()));
        }
        tag.method_10566("UnlockedForms", list);

        class_2487 variantsMapTag = new class_2487();
        for (Map.Entry<class_2960, List<class_2487>> entry : unlockedVariants.entrySet()) {
            class_2499 variantList = new class_2499();
            for (class_2487 variant : entry.getValue()) {
                variantList.add(variant);
            }
            variantsMapTag.method_10566(entry.getKey().toString(), variantList);
        }
        tag.method_10566("UnlockedVariants", variantsMapTag);

        if (activeForm != null) {
            tag.method_10582("ActiveForm", activeForm.toString());
        }
        if (activeVariantTag != null) {
            tag.method_10566("ActiveVariantTag", activeVariantTag);
        }
        tag.method_10556("IsMimicking", isMimicking);
        tag.method_10544("LastCoercionTime", lastAbilityUseTime);
        tag.method_10569("CurrentAbilityMode", currentAbilityMode);
        tag.method_10556("IsToggleActive", isToggleActive);
        tag.method_10556("IsHoldingAbility", isHoldingAbility);
        if (activeSkillTag != null) {
            tag.method_10566("ActiveSkillTag", activeSkillTag);
        }
        tag.method_10548("MimicryScale", mimicryScale);
        return tag;
    }

    /**
     * Forms and variants are cleared and rebuilt. ActiveForm, ActiveVariantTag and MimicryScale
     * reset when their keys are missing, while the last use time, mode, toggle, hold and skill tag
     * keep their current values.
     */
    public void readNbt(class_7225.class_7874 provider, class_2487 nbt) {
        unlockedForms.clear();
        if (nbt.method_10545("UnlockedForms")) {
            // Type 8 is the NBT string type, so only string elements of the list are read.
            class_2499 list = nbt.method_10554("UnlockedForms", 8);
            for (int i = 0; i < list.size(); i++) {
                unlockedForms.add(class_2960.method_60654(list.method_10608(i)));
            }
        }

        unlockedVariants.clear();
        if (nbt.method_10545("UnlockedVariants")) {
            class_2487 variantsMapTag = nbt.method_10562("UnlockedVariants");
            for (String key : variantsMapTag.method_10541()) {
                class_2960 form = class_2960.method_60654(key);
                // Type 10 selects compound elements. These lists skip addVariant, so neither the
                // duplicate check nor the cap of ten applies to loaded data.
                class_2499 variantList = variantsMapTag.method_10554(key, 10);
                List<class_2487> variants = new ArrayList<>();
                for (int i = 0; i < variantList.size(); i++) {
                    variants.add(variantList.method_10602(i));
                }
                unlockedVariants.put(form, variants);
            }
        }

        if (nbt.method_10545("ActiveForm")) {
            String form = nbt.method_10558("ActiveForm");
            // An empty stored string is treated as no active form.
            activeForm = form.isEmpty() ? null : class_2960.method_60654(form);
        } else {
            activeForm = null;
        }

        if (nbt.method_10545("ActiveVariantTag")) {
            activeVariantTag = nbt.method_10562("ActiveVariantTag");
        } else {
            activeVariantTag = null;
        }

        isMimicking = nbt.method_10577("IsMimicking");
        if (nbt.method_10545("LastCoercionTime")) {
            lastAbilityUseTime = nbt.method_10537("LastCoercionTime");
        }
        if (nbt.method_10545("CurrentAbilityMode")) {
            currentAbilityMode = nbt.method_10550("CurrentAbilityMode");
        }
        if (nbt.method_10545("IsToggleActive")) {
            isToggleActive = nbt.method_10577("IsToggleActive");
        }
        if (nbt.method_10545("IsHoldingAbility")) {
            isHoldingAbility = nbt.method_10577("IsHoldingAbility");
        }
        if (nbt.method_10545("ActiveSkillTag")) {
            activeSkillTag = nbt.method_10562("ActiveSkillTag");
        }
        if (nbt.method_10545("MimicryScale")) {
            mimicryScale = nbt.method_10583("MimicryScale");
        } else {
            mimicryScale = 1.0f;
        }
    }
}
