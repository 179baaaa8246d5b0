// Stand-in for Minecraft's LevelChunkSection (host program, not rebuilt): a 16 cube of a chunk, read from the level.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final ChunkAccess chunk;
    private final int sectionY;

    LevelChunkSection(ChunkAccess chunk, int sectionY) {
        this.chunk = chunk;
        this.sectionY = sectionY;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return chunk.getBlockState(new BlockPos(x, (sectionY << 4) + y, z));
    }

    /** Whether any block of the section passes the test. */
    public boolean maybeHas(Predicate<BlockState> predicate) {
        // Tests each block, so it answers exactly, unlike Minecraft, which tests the section's
        // palette.
        for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) if (predicate.test(getBlockState(x, y, z))) return true;
        return false;
    }

    public boolean hasOnlyAir() { return !maybeHas(state -> !state.isAir()); }
}
