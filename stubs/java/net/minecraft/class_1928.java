// Stand-in for Minecraft's GameRules (host): named rules registered once, with values kept per world.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class class_1928 {
    private static final Map<String, class_4313<?>> KEYS = new LinkedHashMap<>();
    private final Map<String, class_4315<?>> values = new LinkedHashMap<>();

    /**
     * The category is ignored here, while Minecraft keeps it on the key.
     */
    public static <T extends class_4315<T>> class_4313<T> method_8359(String name, class_5198 category, class_4314<T> type) {
        if (KEYS.containsKey(name)) throw new IllegalStateException("Duplicate game rule registration for " + name);
        class_4313<T> key = new class_4313<>(name, type);
        KEYS.put(name, key);
        return key;
    }

    private class_4315<?> rule(class_4313<?> key) {
        // Rules are made on first use per world here, while Minecraft builds every registered rule
        // when its GameRules is created.
        return values.computeIfAbsent(key.name, n -> key.type.factory.get());
    }

    public boolean method_8355(class_4313<class_4310> key) { return ((class_4310) rule(key)).value; }

    /** The rule of that name in this world, or null when no such rule is registered. */
    public class_4315<?> get(String name) {
        class_4313<?> key = KEYS.get(name);
        return key == null ? null : rule(key);
    }

    public static final class class_4313<T extends class_4315<T>> {
        private final String name;
        private final class_4314<T> type;

        class_4313(String name, class_4314<T> type) {
            this.name = name;
            this.type = type;
        }

        public String name() { return name; }
    }

    public static final class class_4314<T extends class_4315<T>> {
        private final Supplier<T> factory;

        class_4314(Supplier<T> factory) { this.factory = factory; }
    }

    public abstract static class class_4315<T extends class_4315<T>> {
        /** Sets the rule from its text form; false when the text is no valid value. */
        public abstract boolean set(String text);
    }

    public static class class_4310 extends class_4315<class_4310> {
        private boolean value;

        class_4310(boolean value) { this.value = value; }

        public static class_4314<class_4310> method_20759(boolean initial) { return new class_4314<>(() -> new class_4310(initial)); }

        @Override public boolean set(String text) {
            if (!text.equals("true") && !text.equals("false")) return false;
            value = Boolean.parseBoolean(text);
            return true;
        }

        @Override public String toString() { return Boolean.toString(value); }
    }

    public enum class_5198 {
        field_24094, field_24100
    }
}
