// Stand-in for Minecraft's EntityAttributeInstance (host): a base value plus the sum of its modifiers.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double base;

    public class_1324(class_1320 attribute) {
        this.base = attribute.defaultValue();
    }

    public double method_6201() { return base; }

    public void method_6192(double value) { base = value; }

    public double method_6194() {
        double value = base;
        for (class_1322 m : modifiers.values()) value += m.comp_2449();
        return value;
    }

    public class_1322 method_6199(class_2960 id) { return modifiers.get(id); }

    public boolean method_6196(class_2960 id) { return modifiers.containsKey(id); }

    /** Adds a modifier; one with the same id already present is an error, as in the game. */
    public void method_26835(class_1322 modifier) {
        if (modifiers.containsKey(modifier.comp_2447())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.comp_2447(), modifier);
    }

    /** Adds the modifier, replacing one with the same id. */
    public void method_61163(class_1322 modifier) { modifiers.put(modifier.comp_2447(), modifier); }

    public boolean method_6200(class_2960 id) { return modifiers.remove(id) != null; }
}
