// Stand-in for Minecraft's BlockDisplayContext (host program's renderer, not rebuilt): how a block model is shown.
package net.minecraft.client.renderer.block.model;

public final class BlockDisplayContext {
    private BlockDisplayContext() {}

    public static BlockDisplayContext create() { return new BlockDisplayContext(); }
}
