// Stand-in for Minecraft's BlockModelResolver (host program's renderer, not rebuilt): fills a block's render state.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelResolver {
    public void update(BlockModelRenderState renderState, BlockState state, BlockDisplayContext context) {
        // Only stores them; no model is looked up.
        renderState.state = state;
        renderState.displayContext = context;
    }
}
