// Stand-in for Minecraft's LevelChunk (host program, not rebuilt): a loaded chunk of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(Level level, ChunkPos pos) {
        super(level, pos);
    }

    public Level getLevel() { return level; }

    /** The block entity at the world position; IMMEDIATE makes a missing one for an entity block now. */
    public BlockEntity getBlockEntity(BlockPos pos, EntityCreationType creation) {
        BlockEntity existing = level.getBlockEntity(pos);
        if (existing != null || creation != EntityCreationType.IMMEDIATE) return existing;
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof EntityBlock block)) return null;
        BlockEntity created = block.newBlockEntity(pos, state);
        if (created != null) level.setBlockEntity(created);
        return created;
    }

    public enum EntityCreationType {
        IMMEDIATE,
        QUEUED,
        CHECK
    }
}
