// Stand-in for Minecraft's redstone Orientation (host program, not rebuilt): passed along neighbour updates.
package net.minecraft.world.level.redstone;

/**
 * Holds no directions here, unlike Minecraft's.
 */
public final class Orientation {
    private Orientation() {}
}
