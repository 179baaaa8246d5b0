/*
 * Runs the gallery, test and wine commands against a server started once for the whole class, and
 * checks their exact reply lines and their effects on the world and on one player. The start step
 * skips the class unless the gallery switch is set, captures the startup log for the gallery build
 * check, and adds one test player. The server, level and player are static and shared by every
 * test. Each test that moves the player therefore sends it back to HOME or sets the held item
 * itself.
 */
package net.garnotec.vineryport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garnotec.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The gallery, test and wine commands, in a JVM started with -Dvinery.test_commands.enabled=true and -Dvinery.gallery.enabled=true. */
class VineryCommandsWithSwitchesTest {
    /**
     * Exact single-line reply expected when a player-only command runs from the server's own
     * command source.
     */
    private static final String PLAYER_REQUIRED = "A player is required to run this command here";
    /**
     * Spot that joining players are sent to and that "gallery home" returns them to; it is
     * compared with equals, so the doubles must match exactly.
     */
    private static final Vec3 HOME = new Vec3(-3.5, 65, -3.5);
    private static MinecraftServer server;
    private static ServerLevel level;
    private static ServerPlayer player;
    /**
     * Output captured while the server starts, kept so a test can search it for the gallery build
     * line.
     */
    private static String startLog;

    @BeforeAll
    static void start() {
        // -Dtest runs the class in every execution; only the one with the switches can run it.
        Assumptions.assumeTrue(Boolean.getBoolean("vinery.gallery.enabled"));
        // The lambda assigns server as a side effect, so one call both starts the server and
        // returns the log captured during startup.
        startLog = TestHost.log(() -> server = TestHost.startServer());
        level = server.overworld();
        player = TestHost.player(server, "Cellarer");
    }

    @AfterAll
    static void stop() {
        // The server stays null when the assumption skipped start or startup threw, so there is
        // nothing to stop then.
        if (server != null) server.stopServer();
    }

    @Test
    void galleryIsBuiltAtStartAndJoiningPlayersAreSentHome() {
        // The startup build reports 134 blocks in 9 rows from origin (2, 64, 2).
        assertTrue(startLog.contains("VINERY_GALLERY_BUILD_PASS blocks=134 rows=9 origin=2, 64, 2"), startLog);
        // The first gallery cell sits one block above the origin and holds acacia_lattice.
        assertSame(BuiltInRegistries.BLOCK.getValue(Identifier.parse("vinery:acacia_lattice")), level.getBlockState(new BlockPos(2, 65, 2)).getBlock());
        // The label sign for that cell sits two blocks toward negative z, with the entry index on
        // its first line and the block name on its second.
        SignBlockEntity label = (SignBlockEntity) level.getBlockEntity(new BlockPos(2, 65, 0));
        assertEquals("#001", label.getFrontText().getMessage(0).getString());
        assertEquals("acacia_lattice", label.getFrontText().getMessage(1).getString());
        assertTrue(label.isWaxed());
        // Passes only once the player added in start has been moved to HOME.
        TestHost.tickUntil(server, () -> player.position().equals(HOME));
    }

    @Test
    void testCommandsNeedAPlayerWhereTheyActOnOne() {
        // TestHost.command runs each line from the server source, where there is no player, so
        // every one of these replies only with PLAYER_REQUIRED.
        for (String line : List.of("vinerytest kit", "vinerytest gallery home", "vinerytest gallery tp red_wine", "wine info")) {
            assertEquals(List.of(PLAYER_REQUIRED), TestHost.command(server, line), line);
        }
        // Building needs no player, and when run as a command it reports only the block count.
        assertEquals(List.of("VINERY_GALLERY_BUILD_PASS blocks=134"), TestHost.command(server, "vinerytest gallery build"));

        // Emptying the inventory first makes the kit's first stack land in slot 0.
        player.getInventory().clearContent();
        // VineryMixinSupport.run issues the line as this player, unlike TestHost.command.
        assertEquals(List.of("VINERY_TEST_KIT_PASS red=16 white=16 juices=8 seeds=8 stations=2"), VineryMixinSupport.run(player, "vinerytest kit"));
        assertSame(VineryRegistry.RED_GRAPE, player.getInventory().getItem(0).getItem());
        assertEquals(16, player.getInventory().getItem(0).getCount());

        // A namespaced, mixed-case name still finds red_wine, and the reply echoes the argument as
        // typed.
        assertEquals(List.of("VINERY_GALLERY_TP_PASS block=vinery:Red_Wine"), VineryMixinSupport.run(player, "vinerytest gallery tp vinery:Red_Wine"));
        int index = VineryGallery.blockNames().indexOf("red_wine");
        VineryGalleryLayout.GalleryPosition spot = VineryGalleryLayout.position(index);
        // The player lands at the cell's x plus 0.5, at y 65, and 3.5 below the cell's z.
        assertEquals(new Vec3(spot.x() + 0.5, 65, spot.z() - 3.5), player.position());
        // An unknown name fails and echoes the name without moving the player.
        assertEquals(List.of("VINERY_GALLERY_TP_FAIL unknown-block=nope"), VineryMixinSupport.run(player, "vinerytest gallery tp nope"));
        assertEquals(List.of("VINERY_GALLERY_HOME_PASS"), VineryMixinSupport.run(player, "vinerytest gallery home"));
        assertEquals(HOME, player.position());
    }

    @Test
    void wineCommandsReportAndStampTheHeldWine() {
        // Any item that is not a Vinery wine gets the hold-a-wine reply.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.APPLE));
        assertEquals(List.of("Hold a Vinery wine in your main hand"), VineryMixinSupport.run(player, "wine info"));
        ItemStack wine = new ItemStack(VineryRegistry.RED_WINE);
        player.setItemInHand(InteractionHand.MAIN_HAND, wine);
        // A freshly created wine stack has no brewing stamp yet.
        assertEquals(List.of("red_wine is not aged yet"), VineryMixinSupport.run(player, "wine info"));
        assertEquals(List.of("Wine now brewed on day 0"), VineryMixinSupport.run(player, "wine age 30"));
        // The command changed the stamp on the very stack object held in the hand, so reading the
        // local reference sees the new brewed day.
        assertEquals(0, wine.get(VineryWineComponents.WINE_YEAR).brewedDay());
        // Only the prefix is fixed; the text after "for " is not checked here.
        assertTrue(VineryMixinSupport.run(player, "wine info").get(0).startsWith("red_wine brewed on day 0: 0 days (0 years) old, amplifier 0 for "));
    }
}
