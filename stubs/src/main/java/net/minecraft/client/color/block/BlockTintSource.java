// Stand-in for Minecraft's BlockTintSource (host program's renderer, not rebuilt): the tint of a block, as ARGB.
package net.minecraft.client.color.block;

@FunctionalInterface
public interface BlockTintSource {
    int color();
}
