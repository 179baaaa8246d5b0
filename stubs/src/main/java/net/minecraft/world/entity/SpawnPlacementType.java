// Stand-in for Minecraft's SpawnPlacementType (host program, not rebuilt): tests a spot for a spawning mob.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

@FunctionalInterface
public interface SpawnPlacementType {
    /**
     * Lacks Minecraft's default adjustSpawnPosition.
     */
    boolean isSpawnPositionOk(LevelReader level, BlockPos pos, EntityType<?> type);
}
