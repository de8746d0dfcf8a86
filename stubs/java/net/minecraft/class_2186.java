// Stand-in for Minecraft's EntityArgumentType (host): a player named in a command, found among those online.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9305() { return new class_2186(); }

    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new CommandSyntaxException("Expected a player");
        return name;
    }

    /** "@s" is the player running the command; any other word is a player name. */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        class_3222 player = selector.equals("@s") ? source.method_44023() : source.method_9211().method_3760().method_14566(selector);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }
}
