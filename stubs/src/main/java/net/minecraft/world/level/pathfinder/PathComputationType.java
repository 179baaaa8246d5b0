// Stand-in for Minecraft's PathComputationType (host program, not rebuilt): only what this project calls.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND,
    WATER,
    AIR
}
