// Stand-in for Minecraft's client (host program, not rebuilt): options, a task queue for the client thread, a
// loopback connection to a server in the same JVM, the level and player it joined, the open screen, the music and
// the resources on the class path. No window, no rendering.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Minecraft {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static Minecraft instance;

    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    private final MusicManager musicManager = new MusicManager();
    private final ResourceManager resourceManager = new MultiPackResourceManager("assets");
    private GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player");
    private boolean paused;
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
        // Always queued, even on the client thread; the game's event loop runs the task at once
        // when called on its own thread outside another task.
        tasks.add(task);
    }

    /** Start tick listeners, then the queued tasks, then the level's entities unless paused, then end tick listeners.
     * A failing task is logged and the rest still run, as on the game's own task loop. */
    public void tick() {
        // Listeners fire before the queued tasks here; the game runs its queued tasks first and
        // only then ticks, which fires these events.
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        for (Runnable task; (task = tasks.poll()) != null; ) {
            try {
                task.run();
            } catch (RuntimeException | LinkageError error) {
                LOGGER.error("Error executing task on Client", error);
            }
        }
        if (level != null && !paused) level.tickEntities();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public boolean isPaused() { return paused; }
    public void setPaused(boolean paused) { this.paused = paused; }
    public MusicManager getMusicManager() { return musicManager; }
    public ResourceManager getResourceManager() { return resourceManager; }

    /** The profile this client joins servers with. */
    public GameProfile profile() { return profile; }

    /** Closes the open screen, then opens this one (null opens none) at a 427 by 240 GUI size. */
    public void setScreen(Screen screen) {
        // Null here opens nothing; the game opens the title screen when no level is loaded and the
        // death screen when the player is dying.
        if (gui.screen != null) gui.screen.removed();
        gui.screen = screen;
        // Fixed size; the game passes the window's scaled GUI width and height.
        if (screen != null) screen.init(this, 427, 240);
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    /** The open connection, in configuration or play; null when none. */
    public Connection connection() { return connection; }

    /** Joins a server running in this JVM: configuration, then play once the server's tasks are done. */
    public Connection joinLocalServer(MinecraftServer server, GameProfile profile) {
        this.profile = profile;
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
        level = null;
    }
}
