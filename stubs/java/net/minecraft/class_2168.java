// Stand-in for Minecraft's ServerCommandSource (host): who runs a command, at what permission level, and
// where feedback and errors go.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final String name;
    private final int level;
    /** Feedback and errors this source was told. */
    public final List<class_2561> output = new ArrayList<>();

    public class_2168(MinecraftServer server, class_3222 player, String name, int level) {
        this.server = server;
        this.player = player;
        this.name = name;
        this.level = level;
    }

    public MinecraftServer method_9211() { return server; }

    public class_3222 method_44023() { return player; }

    public boolean method_9259(int level) { return this.level >= level; }

    /** Feedback to this source; broadcast, it goes to the other operators online too. */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        class_2561 text = feedback.get();
        tell(text);
        if (broadcastToOps) {
            for (class_3222 op : server.method_3760().method_14571()) {
                if (op != player && server.isOp(op)) op.method_43496(class_2561.method_43470("[" + name + ": " + text.getString() + "]"));
            }
        }
    }

    public void method_9213(class_2561 message) { tell(class_2561.method_43470(message.getString()).method_27692(class_124.field_1061)); }

    private void tell(class_2561 text) {
        output.add(text);
        if (player != null) player.method_43496(text); else System.out.println(text.getString());
    }
}
