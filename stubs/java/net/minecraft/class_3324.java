// Stand-in for Minecraft's PlayerManager (host): the players online.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14566(String name) {
        for (class_3222 p : players) {
            // Names must match exactly here; the host compares player names ignoring case.
            if (p.method_5477().getString().equals(name)) return p;
        }
        return null;
    }
}
