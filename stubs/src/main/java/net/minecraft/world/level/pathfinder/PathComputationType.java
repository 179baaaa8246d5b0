// Stand-in for Minecraft's PathComputationType (host program, not rebuilt): the ways a path can pass a block.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND,
    WATER,
    AIR
}
