// Stand-in for Minecraft's LightLayer (host program, not rebuilt): sky or block light.
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
