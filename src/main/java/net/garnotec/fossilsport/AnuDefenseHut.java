/*
 * Builds the fake-obsidian shell of a defense hut around a center position, one block at a time,
 * through FossilsAnuProtection.placeDefense with Block.UPDATE_ALL. The walls form a one-block-high
 * ring at the center's height, three blocks out on each side, with the four corners left open. The
 * floor fills the 5x5 square one block lower. Both methods reuse one mutable cursor that is reset
 * to the center before every offset, and neither relies on the other being called first.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class AnuDefenseHut {
    /**
     * Places 20 blocks: five on each side at distance 3, spanning offsets -2 to 2 along that side,
     * so corner cells such as (3, 0, 3) stay empty. For a center at (10, 64, 10), the negative-x
     * side is x = 7 with z from 8 to 12.
     */
    public static void generateDefenseHutWalls(Level pLevel, BlockPos pCenter) {
        // Default state of the fake obsidian block, reused for every placement.
        BlockState state = FossilsAnu.FAKE_OBSIDIAN.defaultBlockState();
        // One mutable position serves every placement. cursor.set(pCenter) must come before each
        // move, because move shifts the cursor in place and the offsets would otherwise add up.
        BlockPos.MutableBlockPos cursor = pCenter.mutable();
        // Side at x - 3, with z offsets 0, 1, 2, -1, -2.
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-3, 0, 0), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-3, 0, 1), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-3, 0, 2), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-3, 0, -1), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-3, 0, -2), state, Block.UPDATE_ALL);
        // Side at x + 3, with the same z offsets.
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(3, 0, 0), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(3, 0, 1), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(3, 0, 2), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(3, 0, -1), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(3, 0, -2), state, Block.UPDATE_ALL);
        // Side at z + 3, with x offsets 0, 1, 2, -1, -2.
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(0, 0, 3), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(1, 0, 3), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(2, 0, 3), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-1, 0, 3), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-2, 0, 3), state, Block.UPDATE_ALL);
        // Side at z - 3, with the same x offsets.
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(0, 0, -3), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(1, 0, -3), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(2, 0, -3), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-1, 0, -3), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-2, 0, -3), state, Block.UPDATE_ALL);
    }

    /**
     * A 5x5 floor one block below the center, x and z each from -2 to 2: 25 blocks. It fits inside
     * the walls at distance 3.
     */
    public static void generateDefenseHutFloor(Level pLevel, BlockPos pCenter) {
        // Same fake obsidian state as the walls.
        BlockState state = FossilsAnu.FAKE_OBSIDIAN.defaultBlockState();
        // Reset to the center before each offset, as in the wall method, so every block is placed
        // relative to pCenter.
        BlockPos.MutableBlockPos cursor = pCenter.mutable();
        // Row z = 0 at y - 1, with x offsets 0, 1, 2, -1, -2. The rows that follow use the same x
        // order.
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(0, -1, 0), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(1, -1, 0), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(2, -1, 0), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-1, -1, 0), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-2, -1, 0), state, Block.UPDATE_ALL);

        // Row z = 1.
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(0, -1, 1), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(1, -1, 1), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(2, -1, 1), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-1, -1, 1), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-2, -1, 1), state, Block.UPDATE_ALL);

        // Row z = 2.
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(0, -1, 2), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(1, -1, 2), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(2, -1, 2), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-1, -1, 2), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-2, -1, 2), state, Block.UPDATE_ALL);

        // Row z = -1.
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(0, -1, -1), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(1, -1, -1), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(2, -1, -1), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-1, -1, -1), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-2, -1, -1), state, Block.UPDATE_ALL);

        // Row z = -2.
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(0, -1, -2), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(1, -1, -2), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(2, -1, -2), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-1, -1, -2), state, Block.UPDATE_ALL);
        FossilsAnuProtection.placeDefense(pLevel, cursor.set(pCenter).move(-2, -1, -2), state, Block.UPDATE_ALL);
    }
}
