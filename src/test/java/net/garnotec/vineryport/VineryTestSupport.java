/*
 * Gives vinery's server tests shared helpers for the server, level and player that ServerTest
 * supplies. A click goes through use, which puts the stack in the main hand and calls the player's
 * game mode. place builds on use and item to set a vinery block on a stone spot made by floor, and
 * carried and ticks let a test read the outcome. withConfig writes a temporary file, hands it to
 * the caller's loader, and reloads an empty object once the action ends.
 */
package net.garnotec.vineryport;

import java.nio.file.Files;
import java.nio.file.Path;

import net.garnotec.ServerTest;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;

/** Starts a server with one player for each test class, clicks blocks as the host does, and names vinery's things. */
abstract class VineryTestSupport extends ServerTest {
    @BeforeAll
    static void selectLastSlot() {
        // The hand is the last hotbar slot, so what the player is given does not land in it.
        player.getInventory().setSelectedSlot(8);
    }

    /** A stone block at the given spot, to place things on. */
    static BlockPos floor(int x, int z) {
        // Height 63 is fixed, so floor(3, 4) gives (3, 63, 4), and place on it returns (3, 64, 4).
        BlockPos pos = new BlockPos(x, 63, z);
        level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        return pos;
    }

    /** Runs a vinery.json through the config loader, then the action, then restores the defaults. */
    static void withConfig(String json, java.util.function.Consumer<Path> load, Runnable action) throws java.io.IOException {
        Path config = Files.writeString(Files.createTempFile("vinery", ".json"), json);
        try {
            load.accept(config);
            action.run();
        } finally {
            // Reloads before deleting, since the loader was given this same path; this step runs
            // even when load or action throws.
            load.accept(Files.writeString(config, "{}"));
            Files.delete(config);
        }
    }

    /**
     * An unknown path yields the item registry's default entry, air, rather than null; block below
     * does the same for blocks.
     */
    static Item item(String path) {
        return BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("vinery", path));
    }

    static Block block(String path) {
        return BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("vinery", path));
    }

    static InteractionResult use(ServerPlayer player, BlockPos pos, Direction face, Vec3 hit, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // Goes through the player's server-side game mode, the call a client's click on a block
        // leads to, so the rules for both block use and item use apply.
        return player.gameMode.useItemOn(player, player.level(), held, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false));
    }

    static InteractionResult use(ServerPlayer player, BlockPos pos, ItemStack held) {
        // Clicks the top face at the block's centre, e.g. (3.5, 63.5, 4.5) for (3, 63, 4), so a
        // placed block goes above it.
        return use(player, pos, Direction.UP, Vec3.atCenterOf(pos), held);
    }

    /** Places the vinery item's block on top of the block at floor; returns the placed position. */
    static BlockPos place(ServerPlayer player, String path, BlockPos floor) {
        // The click's result is not checked, so if placement was refused the returned spot holds
        // whatever was already there.
        use(player, floor, new ItemStack(item(path)));
        return floor.above();
    }

    /** How many of the item the player carries. */
    static int carried(Item item) {
        int count = 0;
        // Adds stacks from every slot the inventory reports, so 64 in one slot and 3 in another
        // give 67.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).is(item)) count += player.getInventory().getItem(slot).getCount();
        }
        return count;
    }

    static void ticks(ServerLevel level, int count) {
        // A count of zero or less runs no tick.
        for (int i = 0; i < count; i++) level.tick();
    }
}
