// Stand-in for Minecraft's ServerConfigurationPacketListenerImpl (host program, not rebuilt): runs a connecting
// client's configuration tasks in order, then hands the connection to play.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.networking.v1.FabricServerConfigurationPacketListenerImpl;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ServerboundClientInformationPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.configuration.ClientboundFinishConfigurationPacket;
import net.minecraft.network.protocol.configuration.ServerboundFinishConfigurationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;

public class ServerConfigurationPacketListenerImpl implements FabricServerConfigurationPacketListenerImpl, PacketListener {
    private final MinecraftServer server;
    private final Connection connection;
    private final GameProfile owner;
    private final Queue<ConfigurationTask> tasks = new ArrayDeque<>();
    private ConfigurationTask currentTask;
    private ClientInformation clientInformation = ClientInformation.createDefault();

    public ServerConfigurationPacketListenerImpl(MinecraftServer server, Connection connection, GameProfile owner) {
        this.server = server;
        this.connection = connection;
        this.owner = owner;
    }

    public GameProfile getOwner() { return owner; }
    public MinecraftServer getServer() { return server; }
    public Connection getConnection() { return connection; }
    public ConfigurationTask currentTask() { return currentTask; }

    public void disconnect(Component reason) {
        connection.disconnect(reason);
    }

    public void startConfiguration() {
        // Only Fabric's configure events fill the queue in this stub; Minecraft also queues its
        // own tasks, such as agreeing on known packs and sending a required resource pack.
        ServerConfigurationConnectionEvents.BEFORE_CONFIGURE.invoker().onSendConfiguration(this, server);
        ServerConfigurationConnectionEvents.CONFIGURE.invoker().onSendConfiguration(this, server);
        startNextTask();
    }

    @Override
    public void addTask(ConfigurationTask task) {
        tasks.add(task);
    }

    @Override
    public void completeTask(ConfigurationTask.Type type) {
        if (currentTask == null || !currentTask.type().equals(type)) {
            throw new IllegalStateException("Unexpected request for task finish, current task: " + (currentTask == null ? null : currentTask.type()) + ", requested: " + type);
        }
        currentTask = null;
        startNextTask();
    }

    private void startNextTask() {
        if (currentTask != null || !connection.isConnected()) return;
        currentTask = tasks.poll();
        if (currentTask != null) currentTask.start(connection::send);
        else connection.send(ClientboundFinishConfigurationPacket.INSTANCE);
    }

    public void tick() {
        if (connection.isConnected() && currentTask != null && currentTask.tick()) completeTask(currentTask.type());
    }

    @Override
    public void handlePacket(Packet<?> packet) {
        switch (packet) {
            case ServerboundCustomPayloadPacket custom -> ServerConfigurationNetworking.receive(this, custom.payload());
            case ServerboundClientInformationPacket information -> clientInformation = information.information();
            case ServerboundFinishConfigurationPacket finish -> server.execute(() -> {
                connection.setProtocol(ConnectionProtocol.PLAY);
                server.finishConfiguration(this);
                server.getPlayerList().placeNewPlayer(connection, owner, clientInformation);
            });
            default -> throw new IllegalStateException("Unexpected packet during configuration: " + packet);
        }
    }

    @Override
    public void onDisconnect(Component reason) {
        server.execute(() -> {
            server.finishConfiguration(this);
            ServerConfigurationConnectionEvents.DISCONNECT.invoker().onConfigureDisconnect(this, server);
        });
    }
}
