// Stand-in for Minecraft's ServerPlayerEntity (host): a player on the server; what it is sent is recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final List<class_2561> messages = new ArrayList<>();
    public final List<class_2561> actionBar = new ArrayList<>();
    public final List<class_3414> soundsHeard = new ArrayList<>();
    public final List<class_8710> received = new ArrayList<>();
    /** The client connected as this player, or null. */
    public net.minecraft.class_310 client;

    public class_3222(MinecraftServer server, class_3218 world, String name) { super(world, name); }

    @Override public void method_43496(class_2561 message) {
        messages.add(message);
    }

    @Override public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) actionBar.add(message); else method_43496(message);
    }

    /** The player uses (right-clicks) an entity; the first handler with a result decides. */
    public class_1269 interact(class_1297 entity) {
        return UseEntityCallback.EVENT.invoker().interact(this, method_37908(), class_1268.field_5808, entity, new class_3966(entity));
    }

    /** The player attacks (left-clicks) an entity: the handlers are asked first, and on PASS the blow lands. */
    public class_1269 attack(class_1297 entity, float damage) {
        class_1269 result = AttackEntityCallback.EVENT.invoker().interact(this, method_37908(), class_1268.field_5808, entity, new class_3966(entity));
        if (result == class_1269.field_5811 && entity instanceof class_1309 living) living.damage(this, damage);
        return result;
    }

    @Override public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) { soundsHeard.add(sound); }
}
