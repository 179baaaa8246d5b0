/*
 * Starts full servers, or reloads a running one, against JSON written into the Fabric config
 * directory. It checks which values each config accepts, that a refused file is reported in the
 * log, and that the last accepted values survive a refusal. Captured log text is the only sign of
 * a rejection; values are then read back through each config's static getters. The care config is
 * also followed over the network: its Sync payload reaches a joining client, and a payload the
 * client refuses ends that connection. dropFiles deletes every file after each test so the next
 * server writes the defaults again.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The config files in the config folder: written when absent, read when a server starts and after a data pack reload, a bad file refused. */
class FossilsConfigTest extends ServerTest {
    /**
     * Every file these tests may write; dropFiles deletes each one.
     */
    private static final String[] FILES = {"fossil-care.json", "fossil-machines.json", "fossil-anu.json", "fossil-plants.json", "fossil-tar.json", "fossil-worldgen.json"};

    @Test
    void careConfigIsReadRefusedAndSentToClients() throws IOException {
        // With the file gone, the start must write a default file, and that default must itself be
        // accepted, since the log may not say "rejected".
        write("fossil-care.json", null);
        assertFalse(start().contains("rejected"));
        assertTrue(Files.exists(file("fossil-care.json")));
        write("fossil-care.json", "{\"pregnancyDuration\":200}");
        // This server keeps running for the reloads below; the finally block stops it even when an
        // assertion fails.
        MinecraftServer started = TestHost.startServer();
        try {
            assertEquals(200, FossilsCareConfig.get().pregnancyDuration());
            // The three files are refused for an unknown key, a number given for healingDinos (set
            // as a boolean elsewhere), and a pregnancyDuration of 0. bad doubles as the failure
            // message.
            for (String bad : new String[] {"{\"foo\":1}", "{\"healingDinos\":1}", "{\"pregnancyDuration\":0}"}) {
                write("fossil-care.json", bad);
                assertTrue(reload(started).contains("Fossils care configuration rejected"), bad);
            }
            // After three refused reloads the value is still 200, the last accepted one.
            assertEquals(200, FossilsCareConfig.get().pregnancyDuration());
            // A joining client gets the server's values, and again after an accepted reload.
            ServerPlayer keeper = TestHost.player(started, "Keeper");
            // clientPregnancy stays 0 until the client has a level, so this wait cannot pass
            // before the join completes.
            TestHost.tickUntil(started, () -> clientPregnancy() == 200);
            write("fossil-care.json", "{\"pregnancyDuration\":300}");
            reload(started);
            TestHost.tickUntil(started, () -> clientPregnancy() == 300);
            // A payload the client refuses ends the connection: another version, then another key set.
            refuse(started, keeper, new FossilsCareConfig.Sync(2, "{}"));
            // A fresh player is used because the first refusal already closed Keeper's connection.
            refuse(started, TestHost.player(started, "Keeper2"), new FossilsCareConfig.Sync(1, "{\"pregnancyDuration\":300}"));
        } finally {
            started.stopServer();
        }
    }

    private static int clientPregnancy() {
        // Reading through the client's level sees the values the client received, not the server's
        // own.
        return TestHost.client().level == null ? 0 : FossilsCareConfig.get(TestHost.client().level).pregnancyDuration();
    }

    private static void refuse(MinecraftServer started, ServerPlayer keeper, FossilsCareConfig.Sync payload) {
        // The connection is taken before sending, so the wait below watches the one this payload
        // travels on.
        Connection connection = TestHost.client().connection();
        ServerPlayNetworking.send(keeper, payload);
        TestHost.tickUntil(started, () -> !connection.isConnected());
        assertEquals("The server sent invalid Fossils care settings.", connection.getDisconnectedReason().getString());
    }

    @Test
    void machineConfigIsReadRefusedAndSeenByTheMenu() throws IOException {
        write("fossil-machines.json", null);
        assertFalse(start().contains("rejected"));
        assertTrue(Files.exists(file("fossil-machines.json")));
        write("fossil-machines.json", "{\"machinesRequireEnergy\":true}");
        start();
        // A fractional machineMaxEnergy and a cultureVatFailChance of 0 are both refused. The true
        // read at the start above therefore still holds when the menu is checked.
        for (String bad : new String[] {"{\"machineMaxEnergy\":2.5}", "{\"cultureVatFailChance\":0}"}) {
            write("fossil-machines.json", bad);
            assertTrue(reload(server).contains("Fossils machine configuration rejected"), bad);
        }
        // The menu's data reads the config as the screen would.
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlock(pos, FossilsRegistry.ANALYZER.defaultBlockState(), Block.UPDATE_ALL);
        // An empty-handed click on the analyzer's top face opens its menu for the player.
        player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        // assertInstanceOf returns the menu already cast, so its data can be read in the same
        // line.
        assertTrue(assertInstanceOf(FossilsMachineMenu.class, player.containerMenu).requiresEnergy());
    }

    @Test
    void anuPlantTarAndWorldgenFilesAreReadAndBadOnesRefused() throws IOException {
        String[] names = {"fossil-anu.json", "fossil-plants.json", "fossil-tar.json"};
        // Deleting all three first makes the start below write their defaults.
        for (String name : names) write(name, null);
        assertFalse(start().contains("rejected"));
        for (String name : names) assertTrue(Files.exists(file(name)), name);
        write("fossil-anu.json", "{\"anubiteCooldown\":20.0}");
        write("fossil-plants.json", "{\"fernTickRate\":5}");
        write("fossil-tar.json", "{\"spawnTarSlimes\":false,\"tarSlimesSpawnRate\":10}");
        start();
        // These are refused: an anubiteCooldown of 20.5 where 20.0 passed, a plant file with an
        // extra rate key, and a tar file naming only spawnTarSlimes.
        write("fossil-anu.json", "{\"anubiteCooldown\":20.5}");
        write("fossil-plants.json", "{\"fernTickRate\":5,\"rate\":1}");
        write("fossil-tar.json", "{\"spawnTarSlimes\":true}");
        String log = reload(server);
        assertTrue(log.contains("Anu configuration rejected") && log.contains("plant configuration rejected") && log.contains("tar configuration rejected"), log);
        // Each getter still returns the value accepted at the start above.
        assertEquals(20, AnuConfig.getInt(AnuConfig.ANUBITE_COOLDOWN));
        assertEquals(5, FossilsPlantConfig.tickRate());
        assertEquals(new FossilsTarConfig.Settings(false, 10), FossilsTarConfig.get());
        // The generation config is read once, at its first use: here, with generation off, where a hell boat asks.
        write("fossil-worldgen.json", "{\"volcanoBiomeRarity\":0}");
        // The log is captured around the getter itself, since that first call is when the file is
        // read. A refused file yields DEFAULTS.
        assertTrue(TestHost.log(() -> assertEquals(FossilsWorldgenConfig.DEFAULTS, FossilsWorldgenConfig.get())).contains("generation config rejected"));
    }

    /** Later servers in this JVM start with the default files again. */
    @AfterEach
    void dropFiles() throws IOException {
        for (String name : FILES) write(name, null);
    }

    private static Path file(String name) {
        return FabricLoader.getInstance().getConfigDir().resolve(name);
    }

    /** Writes the file, or deletes it when json is null. */
    private static void write(String name, String json) throws IOException {
        // deleteIfExists lets an absent file be dropped without an error.
        if (json == null) Files.deleteIfExists(file(name));
        else Files.writeString(file(name), json);
    }

    /** What a server logs as it starts and stops. */
    private static String start() {
        // Stopping inside the logged block captures shutdown messages too, and leaves no extra
        // server running.
        return TestHost.log(() -> TestHost.startServer().stopServer());
    }

    /** What the running server logs as its data packs reload. */
    private static String reload(MinecraftServer running) {
        // The config files are read again during this reload, which is where their rejection
        // messages come from.
        return TestHost.log(() -> running.reloadResources(List.of()));
    }
}
