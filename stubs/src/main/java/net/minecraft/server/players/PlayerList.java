// Stand-in for Minecraft's PlayerList (host program, not rebuilt): the players in play, and their placing.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final java.util.Map<java.util.UUID, net.minecraft.server.permissions.PermissionLevel> operators = new java.util.concurrent.ConcurrentHashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getScoreboardName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public void placeNewPlayer(Connection connection, GameProfile profile, ClientInformation information) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile, information);
        // Every new player here starts at a fixed spot, unlike Minecraft, which loads the player's
        // saved data and places them at their saved position or at the world spawn.
        player.setPos(0.5, 64, 0.5);
        server.overworld().addFreshEntity(player);
        ServerGamePacketListenerImpl handler = new ServerGamePacketListenerImpl(server, connection, player);
        connection.setListener(handler);
        players.add(player);
        ServerPlayConnectionEvents.INIT.invoker().onPlayInit(handler, server);
        handler.send(new ClientboundLoginPacket(player.getId()));
        PacketSender sender = new PacketSender() {
            @Override public void sendPacket(CustomPacketPayload payload) { ServerPlayNetworking.send(player, payload); }
            @Override public void disconnect(Component reason) { handler.disconnect(reason); }
        };
        if (connection.isConnected()) ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, sender, server);
    }

    public ServerPlayer getPlayer(java.util.UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    /** Makes the player an operator at the server's operator level. */
    public void op(NameAndId player) { operators.put(player.id(), server.operatorUserPermissions().level()); }
    public void deop(NameAndId player) { operators.remove(player.id()); }
    public boolean isOp(NameAndId player) { return operators.containsKey(player.id()); }

    /** The operator level of the player; one who is not an operator has the lowest. */
    public net.minecraft.server.permissions.PermissionLevel operatorLevel(java.util.UUID id) {
        return operators.getOrDefault(id, net.minecraft.server.permissions.PermissionLevel.ALL);
    }

    /**
     * This stub only drops the player from the list and from the world, unlike Minecraft, which
     * also saves the player's data and tells the other clients the player left.
     */
    public void remove(ServerPlayer player) {
        players.remove(player);
        player.discard();
    }
}
