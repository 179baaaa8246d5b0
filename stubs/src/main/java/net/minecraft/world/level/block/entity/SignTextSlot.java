// Stand-in for Minecraft's SignTextSlot (host program, not rebuilt): the front or back of a sign.
package net.minecraft.world.level.block.entity;

public enum SignTextSlot {
    FRONT,
    BACK
}
