// Stand-in for Minecraft's PathfindingContext (host program, not rebuilt): the level and mob a path is found for.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;

public class PathfindingContext {
    private final BlockGetter level;
    private final BlockPos mobPosition;

    public PathfindingContext(BlockGetter level, Mob mob) {
        this.level = level;
        this.mobPosition = mob.blockPosition();
    }

    public BlockGetter level() { return level; }
    public BlockPos mobPosition() { return mobPosition; }
    /**
     * Reads the block on every call; Minecraft's context caches path types by position.
     */
    public PathType getPathTypeFromState(int x, int y, int z) { return WalkNodeEvaluator.getPathTypeFromState(level, new BlockPos(x, y, z)); }
}
