// Stand-in for Minecraft's Commands (host program, not rebuilt): the server's dispatcher, built from the registration
// callback, with the vanilla stop command.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permissions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Commands {
    private static final Logger LOGGER = LoggerFactory.getLogger("Commands");
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands(CommandSelection selection, CommandBuildContext context) {
        dispatcher.register(literal("stop").requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_OWNER)).executes(command -> {
            command.getSource().sendSuccess(() -> Component.literal("Stopping the server"), true);
            command.getSource().getServer().halt(false);
            return 1;
        }));
        // The selection reaches only the callback here; Minecraft also uses it to pick its
        // dedicated- or integrated-only vanilla commands.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, context, selection);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs one line, with or without its slash; errors go back to the source, as the game shows them. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException error) {
            // Only the exception's message is sent; Minecraft also shows the typed command up to
            // where parsing failed.
            source.sendFailure(Component.literal(error.getMessage()));
        } catch (RuntimeException error) {
            LOGGER.error("Command exception: /{}", line, error);
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }

    public enum CommandSelection {
        ALL,
        DEDICATED,
        INTEGRATED
    }
}
