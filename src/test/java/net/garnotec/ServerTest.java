package net.garnotec;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/** A server with one survival player joined over the loopback, for each test class that extends this. */
public abstract class ServerTest {
    protected static MinecraftServer server;
    protected static ServerLevel level;
    protected static ServerPlayer player;
    private static int classes;

    @BeforeAll
    static void startServerWithPlayer() {
        server = TestHost.startServer();
        level = server.overworld();
        // A new name, so state kept by player id (such as a Bedrock mark) stays with one class.
        player = TestHost.player(server, "Player" + ++classes);
        player.setGameMode(GameType.SURVIVAL);
    }

    @AfterAll
    static void stopServer() {
        server.stopServer();
    }
}
