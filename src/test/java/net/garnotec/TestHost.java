/*
 * Test harness that lazily boots the client once per JVM, then creates servers and drives server
 * and client together one tick at a time. client() guards the single start and must come before
 * any server, join or tick call; startServer and startLog call it themselves. tick() holds the
 * pack-check worker thread while both sides tick and waits for it afterwards, so background
 * hashing never overlaps a tick. tickUntil loops ticks with an upper bound, and log() captures
 * whatever a block of code prints to System.out.
 */
package net.garnotec;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.garnotec.minecraft.packcheck.PackVerificationClient;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Starts the mods as the stand-in host does, once per test run, and drives servers and the client the same way. */
public final class TestHost {
    /**
     * Null until the first client() call; the synchronized method ensures start-up runs once even
     * if tests call it concurrently.
     */
    private static Minecraft client;
    /**
     * Holds only what was printed during client start-up, captured by log() around Main.start().
     */
    private static String startLog;

    private TestHost() {}

    /** Runs the main, client and server entrypoints once; the test thread is the client thread. */
    public static synchronized Minecraft client() {
        if (client == null) {
            // The policy file is copied before start-up, because start-up needs it.
            shippedPackPolicy();
            startLog = log(() -> client = net.minecraft.client.main.Main.start());
            // Runs after the client has started, so server-side mod initializers see the loader
            // state the client set up.
            FabricLoader.getInstance().getEntrypoints("server", DedicatedServerModInitializer.class).forEach(DedicatedServerModInitializer::onInitializeServer);
        }
        return client;
    }

    /** What the mods logged as the host started them. */
    public static String startLog() {
        client();
        return startLog;
    }

    /** The dedicated server needs a pack policy to start: the one the README's server uses. */
    public static void shippedPackPolicy() {
        try {
            // The source path is relative to the JVM's working directory, and any existing config
            // is overwritten. An IOException is rethrown unchecked so callers need no throws
            // clause.
            Files.copy(Path.of("../../run/config/garnotec-pack-verification.json"), FabricLoader.getInstance().getConfigDir().resolve("garnotec-pack-verification.json"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    public static MinecraftServer startServer() {
        // Ensures the client and the mods exist before any server is built.
        client();
        MinecraftServer server = new MinecraftServer(true);
        server.startServer();
        return server;
    }

    public static Connection join(MinecraftServer server, String name) {
        // nameUUIDFromBytes derives a fixed UUID from the name, so joining twice with the same
        // name gives the same player id.
        return client().joinLocalServer(server, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
    }

    /** A player joined over the loopback, in play on the server. */
    public static ServerPlayer player(MinecraftServer server, String name) {
        join(server, name);
        // The join completes over several ticks; this waits until the player list shows the name,
        // and fails the test if that takes longer than the tick limit.
        tickUntil(server, () -> server.getPlayerList().getPlayerByName(name) != null);
        return server.getPlayerList().getPlayerByName(name);
    }

    /** Ticks server and client until the condition holds, for at most 2400 ticks (two minutes of game time). */
    public static void tickUntil(MinecraftServer server, BooleanSupplier done) {
        // The condition is checked before each tick, so a condition that already holds costs no
        // tick.
        for (int tick = 0; tick < 2400 && !done.getAsBoolean(); tick++) tick(server);
        // Rechecks the condition after the loop, so running out of ticks fails with a message
        // rather than returning silently.
        assertTrue(done.getAsBoolean(), "condition not reached in 2400 ticks");
    }

    /** One tick of the server and the client. The client's pack check hashes its mod files on a worker thread: held while they tick, it runs after them. */
    public static void tick(MinecraftServer server) {
        try {
            // The executor is read reflectively from the private static WORKER field.
            var field = PackVerificationClient.class.getDeclaredField("WORKER");
            field.setAccessible(true);
            ExecutorService worker = (ExecutorService) field.get(null);
            CountDownLatch ticking = new CountDownLatch(1);
            // This blocking task occupies the worker until countDown below, so hashing submitted
            // during the ticks cannot start before both ticks finish.
            worker.execute(() -> {
                try {
                    ticking.await();
                } catch (InterruptedException error) {
                    Thread.currentThread().interrupt();
                }
            });
            // The server ticks before the client, so the client sees this tick's server packets.
            server.tickServer();
            client.tick();
            // Releases the blocker only after both ticks have finished.
            ticking.countDown();
            // get() returns once this empty task has run; on a worker that runs tasks in order,
            // that means the work queued during the tick is done too.
            worker.submit(() -> {}).get();
        } catch (ReflectiveOperationException | ExecutionException | InterruptedException error) {
            // Reflection, worker and interruption failures are rethrown as AssertionError, so the
            // test fails at this point.
            throw new AssertionError(error);
        }
    }

    public static List<String> command(MinecraftServer server, String line) {
        List<String> messages = new ArrayList<>();
        // Collects every message the command sends back to its source, in order; a command that
        // replies nothing gives an empty list.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack().withSource(message -> messages.add(message.getString())), line);
        return messages;
    }

    /** What the action logged. */
    public static String log(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Only System.out is redirected. The stream auto-flushes and uses UTF-8, so decoding the
        // bytes below with UTF-8 matches.
        System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restored in finally, so a throwing action does not leave System.out pointing at the
            // buffer.
            System.setOut(original);
        }
        return captured.toString(StandardCharsets.UTF_8);
    }
}
