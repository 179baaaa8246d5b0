/*
 * Runs real client joins against a started server to check that each connecting client is
 * challenged and then admitted or disconnected by the policy mode, and that the packcheck console
 * command reports the results. Each step writes policy text through PackPolicyTest.policy into the
 * live config file, reloads or starts the server, and joins a player through TestHost. The
 * AfterEach hook restores the shipped policy, so a rejecting or broken file left behind cannot
 * leak into later tests.
 */
package net.garnotec.minecraft.packcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.garnotec.TestHost;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PackVerificationServerTest {
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("garnotec-pack-verification.json");

    @AfterEach
    void restorePolicy() {
        TestHost.shippedPackPolicy();
    }

    /** The approved hash of the game's own mod file, as the client will report it. */
    private static String gameHash() throws Exception {
        Path origin = FabricLoader.getInstance().getModContainer("minecraft").orElseThrow().getOrigin().getPaths().getFirst();
        // Hashes every byte of the first origin path of the minecraft mod, so an enforce policy
        // carrying this value approves the file the client actually reports.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(origin)));
    }

    private static void write(String mode, String hash) throws Exception {
        Files.writeString(CONFIG, PackPolicyTest.policy(mode, hash, ""));
    }

    private static Connection joined(MinecraftServer server, String name) {
        Connection connection = TestHost.join(server, name);
        // The wait ends on either outcome, disconnection or appearing in the player list, so
        // rejected joins also return.
        TestHost.tickUntil(server, () -> !connection.isConnected() || server.getPlayerList().getPlayerByName(name) != null);
        return connection;
    }

    @Test
    void checksEachClientAndAnswersOnTheConsole() throws Exception {
        TestHost.client();
        write("enforce", gameHash());
        MinecraftServer server = TestHost.startServer();
        try {
            assertTrue(joined(server, "Alice").isConnected());
            List<String> alice = TestHost.command(server, "/packcheck Alice");
            assertTrue(alice.getFirst().startsWith("Alice: VERIFIED; 1.0.0; checked "), alice.toString());
            // Only one mod file is reported because the policy requests only minecraft.
            assertEquals("Minecraft 26.2; Fabric 0.17.3; 1 mod files reported.", alice.get(1));

            // A hash that no file has; the reload affects new connections only, so Alice stays
            // connected.
            write("enforce", "c".repeat(64));
            assertEquals(List.of("Pack policy reloaded for new connections. Current players and pending checks are unchanged."), TestHost.command(server, "packcheck reload"));
            Connection bob = joined(server, "Bob");
            // In enforce mode the disconnect reason is the policy's update message, with the
            // mismatched file as its first issue.
            assertTrue(!bob.isConnected() && bob.getDisconnectedReason().getString().startsWith("Please update your Garnotec Java pack to 1.0.0.\nminecraft: file differs from the approved pack\n"));

            write("warn", "c".repeat(64));
            TestHost.command(server, "packcheck reload");
            // Warn mode admits Carol with the same mismatched hash.
            assertTrue(joined(server, "Carol").isConnected());

            write("enforce", gameHash());
            TestHost.command(server, "packcheck reload");
            // Removing the client's challenge receiver imitates an installation with no verifier.
            // The finally block puts it back, cast to the configuration handler type, so later
            // joins are verified again.
            var verifier = ClientConfigurationNetworking.unregisterGlobalReceiver(PackProtocol.Challenge.TYPE.id());
            try {
                Connection dave = joined(server, "Dave");
                assertTrue(dave.getDisconnectedReason().getString().contains("This installation has no supported pack verifier."));
            } finally {
                ClientConfigurationNetworking.registerGlobalReceiver(PackProtocol.Challenge.TYPE, (ClientConfigurationNetworking.ConfigurationPayloadHandler<PackProtocol.Challenge>) verifier);
            }

            // Unparsable JSON makes reload fail while the previous enforce policy stays active, as
            // the status line below confirms.
            Files.writeString(CONFIG, "{");
            assertEquals(List.of("Invalid pack policy; previous policy remains active. See the server log."), TestHost.command(server, "packcheck reload"));
            assertEquals(List.of("Pack check: ENFORCE; recommended 1.0.0; 1 required mods; 0 pending."), TestHost.command(server, "packcheck status"));
            // Newest reports come first. Dave's line has no pack version because his client sent
            // no report.
            assertEquals(List.of("Dave: REJECTED", "Carol: WARNING; 1.0.0", "Bob: REJECTED; 1.0.0", "Alice: VERIFIED; 1.0.0"), TestHost.command(server, "packcheck list"));
            assertEquals(List.of("/packcheck <player> | list | status | reload"), TestHost.command(server, "packcheck"));
            assertEquals(List.of("No pack report for that player since this server started."), TestHost.command(server, "packcheck nobody"));
            // Completion matches the prefix without regard to case and suggests only Alice.
            assertEquals(List.of("Alice"), server.getCommands().getDispatcher().getCompletionSuggestions("packcheck a", server.createCommandSourceStack()).getList());
        } finally {
            server.stopServer();
        }
    }

    @Test
    void refusesToStartWithoutAValidPolicy() throws Exception {
        TestHost.client();
        // A policy with only a schema version is invalid, so the server refuses to start rather
        // than run without one.
        Files.writeString(CONFIG, "{\"schemaVersion\": 1}");
        var error = assertThrows(IllegalStateException.class, TestHost::startServer);
        assertTrue(error.getMessage().endsWith("startup refused"));
        TestHost.shippedPackPolicy();
        // The shipped policy is in warn mode with one required mod, which the startup log line
        // states.
        String log = TestHost.log(() -> TestHost.startServer().stopServer());
        assertTrue(log.contains("PACKCHECK_POLICY mode=WARN recommended=1.0.0 required=1"), log);
    }
}
