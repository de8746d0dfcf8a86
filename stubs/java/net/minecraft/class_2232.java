// Stand-in for Minecraft's IdentifierArgumentType (host): an identifier typed in a command.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2232 implements ArgumentType<class_2960> {
    public static class_2232 method_9441() { return new class_2232(); }

    /**
     * Reads a Brigadier unquoted string, which ends at a colon; Minecraft reads every identifier
     * character.
     */
    @Override public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        try {
            return class_2960.method_60654(reader.readUnquotedString());
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException("Invalid ID");
        }
    }

    public static class_2960 method_9443(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2960.class);
    }
}
