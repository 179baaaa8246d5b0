// Stand-in for Minecraft's FluidModel (host program's renderer, not rebuilt): the sprites and tint of a fluid.
package net.minecraft.client.renderer.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.resources.model.sprite.Material;

public final class FluidModel {
    private FluidModel() {}

    public record Unbaked(Material still, Material flowing, Material overlay, BlockTintSource tint) {}
}
