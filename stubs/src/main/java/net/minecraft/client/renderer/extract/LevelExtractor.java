// Stand-in for Minecraft's LevelExtractor (host program's renderer, not rebuilt): only the block that blocks the
// camera's view, which the screen overlay reads.
package net.minecraft.client.renderer.extract;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class LevelExtractor {
    /** The block at the player's eyes when it is not air, else null. */
    public static BlockState getViewBlockingState(LocalPlayer player, Frustum frustum) {
        // Minecraft's version tests several points near the eyes and only blocks that block the
        // view; this one takes any non-air block.
        BlockState state = player.level().getBlockState(BlockPos.containing(player.getEyePosition()));
        return state.isAir() ? null : state;
    }
}
