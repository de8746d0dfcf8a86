// Stand-in for Minecraft's Language (host): the server's English names of what the stand-in registers.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2477 {
    private static final Map<String, String> NAMES = new HashMap<>();

    private class_2477() {}

    public static void add(String key, String name) { NAMES.put(key, name); }

    public static String translate(String key) { return NAMES.getOrDefault(key, key); }
}
