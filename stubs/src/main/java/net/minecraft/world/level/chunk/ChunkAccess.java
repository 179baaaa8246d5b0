// Stand-in for Minecraft's ChunkAccess (host program, not rebuilt): a 16 by 16 column of a level; its coordinates
// within the chunk go to the level's blocks.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkAccess implements LevelHeightAccessor {
    protected final Level level;
    protected final ChunkPos chunkPos;

    public ChunkAccess(Level level, ChunkPos chunkPos) {
        this.level = level;
        this.chunkPos = chunkPos;
    }

    public ChunkPos getPos() { return chunkPos; }
    @Override public int getMinY() { return level.getMinY(); }
    @Override public int getHeight() { return level.getHeight(); }

    private BlockPos world(BlockPos pos) { return new BlockPos(chunkPos.getMinBlockX() + (pos.getX() & 15), pos.getY(), chunkPos.getMinBlockZ() + (pos.getZ() & 15)); }

    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(world(pos)); }

    /** Sets the block without updates; answers the state that was there. */
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        BlockPos at = world(pos);
        BlockState old = level.getBlockState(at);
        level.setBlock(at, state, Block.UPDATE_KNOWN_SHAPE | Block.UPDATE_INVISIBLE);
        return old;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(world(pos)); }

    public int getSectionsCount() { return getHeight() >> 4; }
    public int getMinSectionY() { return getMinY() >> 4; }
    public int getSectionYFromSectionIndex(int index) { return getMinSectionY() + index; }

    /**
     * Builds new sections on every call that read through to the level, unlike Minecraft, where a
     * chunk keeps its own section array and returns that same array.
     */
    public LevelChunkSection[] getSections() {
        LevelChunkSection[] sections = new LevelChunkSection[getSectionsCount()];
        for (int index = 0; index < sections.length; index++) sections[index] = new LevelChunkSection(this, getSectionYFromSectionIndex(index));
        return sections;
    }
}
