/*
 * Checks that vinery's world generation puts its trees and grape bushes on a hand-built grass
 * field. Configured features are placed directly at a chosen origin through placed, while the
 * apple tree's placed feature runs from a chunk corner with its placement steps. count then scans
 * a box around the origin for a given block. Each test builds at its own x and z.
 */
package net.garnotec.vineryport;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class VineryWorldgenTest extends VineryTestSupport {
    /** A grass field of radius 8 around (x, 63, z). */
    private static BlockPos field(int x, int z) {
        // Lays a 17 by 17 layer of grass at y 63, e.g. x and z 92 to 108 for field(100, 100), and
        // returns (100, 64, 100), just above its middle.
        for (BlockPos pos : BlockPos.betweenClosed(x - 8, 63, z - 8, x + 8, 63, z + 8)) level.setBlockAndUpdate(pos, Blocks.GRASS_BLOCK.defaultBlockState());
        return new BlockPos(x, 64, z);
    }

    /** Places the configured feature at origin, without its placement steps. */
    private static boolean placed(String feature, BlockPos origin) {
        // No chunk generator is passed. An id that names no feature gives null from getValue, so
        // the call fails with an exception rather than returning false.
        return level.registryAccess().lookupOrThrow(Registries.FEATURE).getValue(Identifier.fromNamespaceAndPath("vinery", feature))
                .place(level, null, level.getRandom(), origin);
    }

    private static long count(BlockPos origin, Block block) {
        // Scans 17 by 10 by 17 positions, from the grass layer one below the origin up to eight
        // above it; for (100, 64, 100) that is y 63 to 72.
        return java.util.stream.StreamSupport.stream(BlockPos.betweenClosed(origin.offset(-8, -1, -8), origin.offset(8, 8, 8)).spliterator(), false)
                .filter(pos -> level.getBlockState(pos).is(block)).count();
    }

    @Test
    void fruitTreeFeaturePlacesATreeOnTheSurface() {
        BlockPos origin = field(100, 100);
        // Starts at y 69, in the air; the check below then needs a log at y 64, so the tree must
        // reach down to the grass.
        assertTrue(placed("apple_tree", origin.above(5)));
        assertTrue(count(origin, block("apple_log")) > 0 && count(origin, block("apple_leaves")) > 0);
        assertTrue(level.getBlockState(origin).is(block("apple_log")));
    }

    @Test
    void placedTreeLandsOnTheSurfaceSpreadOverTheChunk() {
        // The corner is the lowest block of chunk (12, 12). The field covers x and z 192 to 208,
        // so the whole chunk, 192 to 207, is grass, and a tree can only appear if the placement
        // steps lift and move that origin.
        BlockPos middle = field(200, 200), corner = new BlockPos(192, level.getMinY(), 192);
        // Seeding the level's random repeats the same placement on every run.
        level.getRandom().setSeed(1);
        var tree = level.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE).getValue(Identifier.fromNamespaceAndPath("vinery", "apple_tree"));
        // Tries up to 100 times and stops at the first success; if none succeeds, the count below
        // finds no log.
        for (int i = 0; i < 100 && !tree.place(level, null, level.getRandom(), corner); i++) {}
        assertTrue(count(middle, block("apple_log")) > 0);
        // A log in the corner's own column would mean the origin was not moved across the chunk.
        assertFalse(level.getBlockState(new BlockPos(192, 64, 192)).is(block("apple_log")));
    }

    @Test
    void grapePatchesPlaceBushes() {
        BlockPos origin = field(140, 100);
        assertTrue(placed("red_grape_bush", origin));
        assertTrue(count(origin, VineryRegistry.RED_GRAPE_BUSH) > 0);
        // offset(0, 0, 0) is the same position, so the taiga patch goes on the field that already
        // holds red bushes; only the taiga block is counted.
        assertTrue(placed("taiga_grape_bush_red", origin.offset(0, 0, 0)));
        assertTrue(count(origin, VineryRegistry.TAIGA_RED_GRAPE_BUSH) > 0);
    }

    @Test
    void jungleGrapesHangOnWalls() {
        BlockPos origin = field(184, 104);
        // Puts stone in every other column from y 64 to 72, like a checkerboard, so each air
        // column has stone beside it. (184, 104) sums to 288, which is even, so the origin's
        // column is stone and (185, 104) is air.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-7, 0, -7), origin.offset(7, 8, 7))) {
            if ((pos.getX() + pos.getZ()) % 2 == 0) level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        }
        assertTrue(placed("jungle_grape_bush_red", origin.above()));
        assertTrue(count(origin, block("jungle_grape_bush_red")) > 0);
    }
}
