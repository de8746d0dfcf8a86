// Stand-in for Fabric API's KeyBindingHelper (host): adds key bindings to the game's options.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindingHelper {
    public static final List<class_304> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() {}

    /**
     * Only adds the binding to this list, whereas Fabric API also records its category and passes
     * it to the game's options.
     */
    public static class_304 registerKeyBinding(class_304 binding) {
        for (class_304 existing : REGISTERED) {
            if (existing.method_1431().equals(binding.method_1431())) throw new RuntimeException("Attempted to register two key bindings with equal ID: " + binding.method_1431() + "!");
        }
        REGISTERED.add(binding);
        return binding;
    }

    public static class_3675.class_306 getBoundKeyOf(class_304 binding) { return binding.boundKey(); }
}
