// Stand-in for Minecraft's CommandManager (host): the server's command dispatcher, with /gamerule, and
// the commands that mods register through Fabric's callback.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public enum class_5364 {
        field_25419, field_25421
    }

    public class_2170() {
        // Only /gamerule is built in here, with the rule and the value each read as one word;
        // Minecraft registers many more commands and gives each rule its own literal with a typed
        // value.
        dispatcher.register(method_9247("gamerule").requires(s -> s.method_9259(2))
                .then(method_9244("rule", StringArgumentType.word())
                        .then(method_9244("value", StringArgumentType.word()).executes(context -> {
                            String rule = StringArgumentType.getString(context, "rule");
                            String value = StringArgumentType.getString(context, "value");
                            class_1928.class_4315<?> gameRule = context.getSource().method_9211().overworld().method_8450().get(rule);
                            if (gameRule == null) throw new CommandSyntaxException("Unknown game rule: " + rule);
                            if (!gameRule.set(value)) throw new CommandSyntaxException("Invalid value for " + rule + ": " + value);
                            context.getSource().method_9226(() -> class_2561.method_43470("Gamerule " + rule + " is now set to: " + value), true);
                            return 1;
                        }))));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_5364.field_25421);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) { return LiteralArgumentBuilder.literal(literal); }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<class_2168> method_9235() { return dispatcher; }

    /** Runs a typed command; its error goes to the source. Returns the command's result, 0 on error. */
    public int method_44252(class_2168 source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }
}
