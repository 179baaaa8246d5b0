// Stand-in for Minecraft's CommandSourceStack (host program, not rebuilt): who runs a command, with what permissions,
// and where its answers go.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final MinecraftServer server;
    private final String textName;
    private final PermissionSet permissions;
    private final ServerPlayer player;

    public CommandSourceStack(CommandSource source, MinecraftServer server, String textName, PermissionSet permissions, ServerPlayer player) {
        this.source = source;
        this.server = server;
        this.textName = textName;
        this.permissions = permissions;
        this.player = player;
    }

    public CommandSourceStack withSource(CommandSource source) {
        return new CommandSourceStack(source, server, textName, permissions, player);
    }

    public PermissionSet permissions() { return permissions; }
    public MinecraftServer getServer() { return server; }
    public String getTextName() { return textName; }
    public ServerPlayer getPlayer() { return player; }
    public net.minecraft.server.level.ServerLevel getLevel() { return player != null ? player.level() : server.overworld(); }
    /**
     * Without a player this gives the origin; Minecraft keeps the position the stack was built
     * with.
     */
    public net.minecraft.world.phys.Vec3 getPosition() { return player != null ? player.position() : net.minecraft.world.phys.Vec3.ZERO; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        source.sendSystemMessage(text);
        // The echo goes only to the server; Minecraft also sends it, styled, to online operators.
        if (broadcastToAdmins && source != server) server.sendSystemMessage(Component.literal("[" + textName + ": " + text.getString() + "]"));
    }

    public void sendFailure(Component message) {
        // Sent exactly as given; Minecraft styles failure messages red.
        source.sendSystemMessage(message);
    }

    public void sendSystemMessage(Component message) {
        source.sendSystemMessage(message);
    }
}
