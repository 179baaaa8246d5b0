// Stand-in for Minecraft's ServerGamePacketListenerImpl (host program, not rebuilt): a player's play connection.
package net.minecraft.server.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ServerboundClientInformationPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements PacketListener {
    private final MinecraftServer server;
    private final Connection connection;
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.connection = connection;
        this.player = player;
        player.connection = this;
    }

    public ServerPlayer getPlayer() { return player; }
    public MinecraftServer getServer() { return server; }
    public Connection getConnection() { return connection; }

    public void send(Packet<?> packet) {
        connection.send(packet);
    }

    public void disconnect(Component reason) {
        connection.disconnect(reason);
    }

    @Override
    public void handlePacket(Packet<?> packet) {
        switch (packet) {
            case ServerboundCustomPayloadPacket custom -> server.execute(() -> ServerPlayNetworking.receive(player, custom.payload()));
            case ServerboundClientInformationPacket information -> server.execute(() -> player.updateOptions(information.information()));
            // Any other packet throws in this stub, where Minecraft's play listener handles
            // movement, chat, commands, interactions and the rest.
            default -> throw new IllegalStateException("Unexpected packet during play: " + packet);
        }
    }

    @Override
    public void onDisconnect(Component reason) {
        server.execute(() -> {
            server.getPlayerList().remove(player);
            ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, server);
        });
    }
}
