// Stand-in for Fabric API's PlayerLookup (host): the players that see an entity (the others in its world).
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

public final class PlayerLookup {
    private PlayerLookup() {}

    public static Collection<class_3222> tracking(class_1297 entity) {
        List<class_3222> players = new ArrayList<>();
        for (class_3222 p : entity.method_5682().method_3760().method_14571()) {
            if (p != entity && p.method_37908() == entity.method_37908()) players.add(p);
        }
        return players;
    }
}
