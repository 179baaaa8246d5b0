// Stand-in for Minecraft's RenderShape (host program, not rebuilt): how a block is drawn.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL;
}
