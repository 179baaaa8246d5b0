/*
 * Registers one command tree under "wine" with two branches that both act on the wine item in the
 * player's main hand. Both reduce the world's game time to a day count with today(). info reads
 * the stack's wine-year stamp and reports its age values. age writes a fresh stamp made with the
 * current aging settings.
 */
package net.garnotec.vineryport;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.item.ItemStack;

/**
 * /wine info reports the age of the wine in the player's main hand; /wine age &lt;days&gt;
 * (gamemasters) stamps it as brewed that many days ago with the current aging settings. Both need
 * a player.
 */
public final class VineryWineCommands {
    private VineryWineCommands() {}

    public static void register() {
        // Registered through the callback, so the tree is added every time the command dispatcher
        // is built.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("wine")
                        .then(Commands.literal("info").executes(VineryWineCommands::info))
                        .then(Commands.literal("age")
                                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                                .then(Commands.argument("days", IntegerArgumentType.integer(0)).executes(VineryWineCommands::age)))));
    }

    private static int info(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Throws a command error when the source is not a player, such as the console.
        ServerPlayer player = context.getSource().getPlayerOrException();
        ItemStack stack = player.getMainHandItem();
        // Failure returns 0, the result a command gives when it does nothing.
        if (!(stack.getItem() instanceof WineBlockItem)) return noWine(context.getSource());
        // A wine never stamped has no component, and it gets the "not aged" reply instead of age
        // values.
        VineryWineYear year = stack.get(VineryWineComponents.WINE_YEAR);
        String name = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        if (year == null) {
            context.getSource().sendSuccess(() -> Component.literal(name + " is not aged yet"), false);
            return 1;
        }
        // Every value in the reply is computed for the same day number.
        int day = today(context.getSource());
        context.getSource().sendSuccess(() -> Component.literal(name + " brewed on day " + year.brewedDay() + ": "
                + year.ageDays(day) + " days (" + year.ageYears(day) + " years) old, amplifier " + year.amplifier(day)
                + " for " + year.duration(day) + " ticks"), false);
        return 1;
    }

    /**
     * Replaces any stamp the wine had. Days before day 0 count as day 0.
     */
    private static int age(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof WineBlockItem)) return noWine(context.getSource());
        int days = IntegerArgumentType.getInteger(context, "days");
        // Today 10 and 30 days back gives -20, stored as day 0.
        int brewed = Math.max(0, today(context.getSource()) - days);
        // The new stamp carries today's aging settings, not those of any earlier stamp.
        stack.set(VineryWineComponents.WINE_YEAR, VineryWineConfig.current().stamp(brewed));
        context.getSource().sendSuccess(() -> Component.literal("Wine now brewed on day " + brewed), false);
        return 1;
    }

    private static int noWine(CommandSourceStack source) {
        source.sendFailure(Component.literal("Hold a Vinery wine in your main hand"));
        return 0;
    }

    /**
     * Game days, 24000 ticks each, as the wine stamps count them.
     */
    private static int today(CommandSourceStack source) {
        // Game time 50000 gives day 2, since integer division drops the partial day.
        return (int) Math.max(0L, source.getLevel().getGameTime() / 24000L);
    }
}
