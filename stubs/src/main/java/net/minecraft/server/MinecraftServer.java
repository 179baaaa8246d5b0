// Stand-in for Minecraft's MinecraftServer (host program, not rebuilt): lifecycle events, the command tree, a task
// queue for the server thread, connections in configuration, and the players in play. No world simulation.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.server.players.PlayerList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LoggerFactory.getLogger("MinecraftServer");
    private static final RegistryAccess.Frozen REGISTRY_ACCESS = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);

    private final boolean dedicated;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<ServerConfigurationPacketListenerImpl> configuring = new CopyOnWriteArrayList<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private Thread serverThread;
    private Commands commands;
    private boolean onlineMode = true;
    private volatile boolean running;
    private int tickCount;
    private final RecipeManager recipeManager = new RecipeManager();
    private final net.minecraft.server.ServerAdvancementManager advancements = new net.minecraft.server.ServerAdvancementManager();
    private final Path worldPath = Path.of("world");
    private final MultiPackResourceManager resourceManager = new MultiPackResourceManager("data", worldPath.resolve("datapacks"));

    public MinecraftServer(boolean dedicated) {
        this.dedicated = dedicated;
        Bootstrap.bootStrap();
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public RegistryAccess.Frozen registryAccess() { return REGISTRY_ACCESS; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public net.minecraft.server.ServerAdvancementManager getAdvancements() { return advancements; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public Path getWorldPath(LevelResource resource) { return worldPath.resolve(resource.id()).normalize(); }
    public PermissionSet operatorUserPermissions() { return new PermissionSet(PermissionLevel.OWNERS); }
    public PermissionSet getProfilePermissions(NameAndId player) { return new PermissionSet(playerList.operatorLevel(player.id())); }

    /** Reloads the data packs: they are read as asked, so this tells the reload listeners it is done. */
    public java.util.concurrent.CompletableFuture<Void> reloadResources(java.util.Collection<String> selectedPacks) {
        // The selected packs are ignored and only END_DATA_PACK_RELOAD fires, always reporting
        // success; the game also fires START_DATA_PACK_RELOAD and reloads the packs before it
        // finishes.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(this, resourceManager, true);
        return java.util.concurrent.CompletableFuture.completedFuture(null);
    }

    /** Adds a further dimension, as the world's settings would. */
    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    /** Runs on the calling thread, which becomes the server thread. */
    public void startServer() {
        serverThread = Thread.currentThread();
        running = true;
        net.minecraft.resources.RegistryDataLoader.load(resourceManager);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        commands = new Commands(dedicated ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {});
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        LOGGER.info("Done! For help, type \"help\"");
    }

    public void tickServer() {
        runAllTasks();
        configuring.forEach(ServerConfigurationPacketListenerImpl::tick);
        tickCount++;
        levels.values().forEach(ServerLevel::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        runAllTasks();
    }

    /**
     * Nothing is saved here, unlike the game's stop, which saves the players and levels before it
     * closes them.
     */
    public void stopServer() {
        LOGGER.info("Stopping server");
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        playerList.getPlayers().forEach(player -> player.connection.disconnect(Component.literal("Server closed")));
        configuring.forEach(handler -> handler.disconnect(Component.literal("Server closed")));
        runAllTasks();
        running = false;
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    /**
     * The wait flag is ignored; in the game, halt(true) also joins the server thread before it
     * returns.
     */
    public void halt(boolean wait) { running = false; }
    public boolean isRunning() { return running; }
    public boolean isDedicatedServer() { return dedicated; }
    public int getTickCount() { return tickCount; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public boolean usesAuthentication() { return onlineMode; }
    public void setUsesAuthentication(boolean onlineMode) { this.onlineMode = onlineMode; }
    public boolean isSameThread() { return Thread.currentThread() == serverThread; }

    /** Queues a task for the server thread; it runs with the next tick. */
    public void execute(Runnable task) {
        // The task is always queued, even when called from the server thread, where the game's
        // event loop runs it at once.
        tasks.add(task);
    }

    /** A failing task is logged and the rest still run, as on the game's own task loop. */
    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            try {
                task.run();
            } catch (RuntimeException | LinkageError error) {
                LOGGER.error("Error executing task on Server", error);
            }
        }
    }

    /** The host's part of a login: the server end of a connection enters configuration. */
    public ServerConfigurationPacketListenerImpl accept(Connection connection, GameProfile profile) {
        ServerConfigurationPacketListenerImpl handler = new ServerConfigurationPacketListenerImpl(this, connection, profile);
        connection.setListener(handler);
        configuring.add(handler);
        handler.startConfiguration();
        return handler;
    }

    public void finishConfiguration(ServerConfigurationPacketListenerImpl handler) {
        configuring.remove(handler);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this, "Server", PermissionSet.ALL, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        LOGGER.info(message.getString());
    }
}
