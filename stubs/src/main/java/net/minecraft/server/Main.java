// Stand-in for Minecraft's dedicated server start (host program, not rebuilt): runs the mods' main and server
// entrypoints, starts the server, ticks it 20 times a second and runs each console line as a command until
// "stop" or the end of standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class Main {
    private Main() {}

    /**
     * The game's main also reads its arguments, server properties and end-user agreement and loads
     * a world; this one does none of that and runs the mods' entrypoints itself.
     */
    public static void main(String[] args) throws InterruptedException {
        MinecraftServer server = start();
        readConsole(server);
        run(server);
    }

    /** Each console line becomes a command on the server thread; the end of input halts the server. */
    public static void readConsole(MinecraftServer server) {
        Thread console = new Thread(() -> {
            try (BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = input.readLine()) != null; ) {
                    String command = line.strip();
                    if (!command.isEmpty()) server.execute(() -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command));
                }
            } catch (IOException ignored) {
                // The end of the console is the end of input.
            }
            server.execute(() -> server.halt(false));
        }, "Server console handler");
        console.setDaemon(true);
        console.start();
    }

    /** Loads the mods for a dedicated server and starts it on the calling thread. */
    public static MinecraftServer start() {
        Bootstrap.bootStrap();
        FabricLoader loader = FabricLoader.getInstance();
        loader.setEnvironmentType(EnvType.SERVER);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("server", DedicatedServerModInitializer.class).forEach(DedicatedServerModInitializer::onInitializeServer);
        MinecraftServer server = new MinecraftServer(true);
        server.startServer();
        return server;
    }

    /** Ticks 20 times a second until the server is halted, then stops it. */
    public static void run(MinecraftServer server, Runnable... alsoEachTick) throws InterruptedException {
        long next = System.nanoTime();
        while (server.isRunning()) {
            server.tickServer();
            for (Runnable task : alsoEachTick) task.run();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        server.stopServer();
    }
}
