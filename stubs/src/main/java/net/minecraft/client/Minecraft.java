// Stand-in for Minecraft's client (host program, not rebuilt): options, a task queue for the client thread, and a
// loopback connection to a server in the same JVM. No window, no rendering.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.util.EnumMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Minecraft {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static Minecraft instance;

    public final Options options = new Options();
    public LocalPlayer player;
    private final Thread clientThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Connection connection;

    /** Made once by the client start, on the thread that becomes the client thread. */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public boolean isSameThread() { return Thread.currentThread() == clientThread; }

    /** Queues a task for the client thread; it runs with the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** A failing task is logged and the rest still run, as on the game's own task loop. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            try {
                task.run();
            } catch (RuntimeException | LinkageError error) {
                LOGGER.error("Error executing task on Client", error);
            }
        }
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    /** The open connection, in configuration or play; null when none. */
    public Connection connection() { return connection; }

    /** Joins a server running in this JVM: configuration, then play once the server's tasks are done. */
    public Connection joinLocalServer(MinecraftServer server, GameProfile profile) {
        connection = Connection.connectToLocalServer(
            channels(ClientConfigurationNetworking.getGlobalReceivers(), ClientPlayNetworking.getGlobalReceivers()),
            channels(ServerConfigurationNetworking.getGlobalReceivers(), ServerPlayNetworking.getGlobalReceivers()));
        ClientConfigurationPacketListenerImpl listener = new ClientConfigurationPacketListenerImpl(this, connection);
        connection.setListener(listener);
        ClientConfigurationConnectionEvents.INIT.invoker().onConfigurationInit(listener, this);
        server.execute(() -> server.accept(connection.peer(), profile));
        return connection;
    }

    private static Map<ConnectionProtocol, Set<Identifier>> channels(Set<Identifier> configuration, Set<Identifier> play) {
        Map<ConnectionProtocol, Set<Identifier>> channels = new EnumMap<>(ConnectionProtocol.class);
        channels.put(ConnectionProtocol.CONFIGURATION, configuration);
        channels.put(ConnectionProtocol.PLAY, play);
        return channels;
    }

    public void disconnected(Component reason) {
        LOGGER.info("Disconnected: {}", reason.getString());
        player = null;
    }
}
