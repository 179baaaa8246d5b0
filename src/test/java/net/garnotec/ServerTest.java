/*
 * JUnit base class that starts one server per test class, joins one survival player to it and
 * stops the server after the class's tests. The server, its overworld and the player sit in static
 * fields that subclasses use directly. Before every test, each level's random is reseeded to 0, so
 * random draws do not depend on test order.
 */
package net.garnotec;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** A server with one survival player joined over the loopback, for each test class that extends this. */
public abstract class ServerTest {
    protected static MinecraftServer server;
    protected static ServerLevel level;
    protected static ServerPlayer player;
    /**
     * Counts the test classes started in this JVM, so each class's player gets a distinct name:
     * Player1, Player2 and so on.
     */
    private static int classes;

    @BeforeAll
    static void startServerWithPlayer() {
        server = TestHost.startServer();
        level = server.overworld();
        // A new name, so state kept by player id (such as a Bedrock mark) stays with one class.
        player = TestHost.player(server, "Player" + ++classes);
        player.setGameMode(GameType.SURVIVAL);
    }

    /** Each test draws from the same seed, whatever ran before it. */
    @BeforeEach
    void seed() {
        // Any test that needs another seed must set it itself after this runs, as the fossil ore
        // test does with seed 3.
        server.getAllLevels().forEach(each -> each.getRandom().setSeed(0));
    }

    @AfterAll
    static void stopServer() {
        server.stopServer();
    }
}
