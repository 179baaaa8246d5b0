// Stand-in for Minecraft's WorldGenLevel (host program, not rebuilt): the level a feature places blocks in.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
}
