// Stand-in for Minecraft's BlockModelRenderState (host program's renderer, not rebuilt): the block model of one
// frame.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelRenderState {
    BlockState state;
    BlockDisplayContext displayContext;

    public void clear() {
        state = null;
        displayContext = null;
    }

    public boolean isEmpty() { return state == null; }
    public BlockState state() { return state; }

    /** Drawing is the renderer's work, which is not rebuilt. */
    public void submit(PoseStack poses, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {}
}
