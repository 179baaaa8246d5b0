// Stand-in for Minecraft's BlockTintSources (host program's renderer, not rebuilt): a constant tint, and the foliage
// tint at the plain colour of a biome with no foliage colour of its own.
package net.minecraft.client.color.block;

public final class BlockTintSources {
    private BlockTintSources() {}

    public static BlockTintSource constant(int color) {
        return () -> color;
    }

    public static BlockTintSource foliage() {
        return () -> 0xFF48B518;
    }
}
