/*
 * Scatters hanging vines around a generation origin. Each of a fixed number of tries picks a
 * random empty cell nearby, then walks straight down while cells stay empty. In each cell it sets
 * a vine state facing a horizontal neighbour in the same chunk that it can hold to, or else
 * continues a vine hanging from the cell above. The configured state is the template, and its
 * face, up and age properties are set per cell. The method reports success even when nothing is
 * placed.
 */
package net.garnotec.vineryport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Places hanging jungle grape vines from a configured block state. */
public final class JungleGrapeFeature implements Feature {
    public static final MapCodec<JungleGrapeFeature> CODEC = BlockState.CODEC.fieldOf("state").xmap(
        JungleGrapeFeature::new,
        feature -> feature.state);

    private final BlockState state;

    private JungleGrapeFeature(BlockState state) {
        this.state = state;
    }

    public MapCodec<JungleGrapeFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(
        WorldGenLevel level,
        ChunkGenerator chunkGenerator,
        RandomSource random,
        BlockPos origin) {
        final int tries = 12;
        final int xzSpread = 7;
        final int ySpread = 10;
        final int height = 12;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < tries; i++) {
            // Offsets span -7..7 on x and z and -1..8 on y.
            pos.set(origin).move(
                random.nextInt(xzSpread * 2 + 1) - xzSpread,
                random.nextInt(ySpread) - 1,
                random.nextInt(xzSpread * 2 + 1) - xzSpread);
            if (!level.isEmptyBlock(pos)) continue;

            BlockPos.MutableBlockPos vinePos = new BlockPos.MutableBlockPos().set(pos);
            // Chunk of the column's start cell; neighbours outside it are skipped. Below, pos is
            // reused as the neighbour cursor, which holds because the next try resets it from the
            // origin.
            ChunkPos chunk = new ChunkPos(vinePos.getX() >> 4, vinePos.getZ() >> 4);
            // The inner draw gives 1..12, so length is 1..12 and leans long: if the inner draw is
            // 3, nextInt(4) gives 0..3 and length is 9..12.
            int length = height - random.nextInt(random.nextInt(height) + 1);
            int targetY = vinePos.getY() - length;
            // Runs from the start y down to targetY inclusive, so y 70 with length 3 covers 70,
            // 69, 68 and 67, stopping early at the first cell that is not empty.
            while (vinePos.getY() >= targetY && level.isEmptyBlock(vinePos)) {
                for (Direction direction : Direction.Plane.HORIZONTAL) {
                    pos.set(vinePos).move(direction);
                    // Only attach to neighbours within the same chunk.
                    if (!new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4).equals(chunk)) continue;

                    BlockState attached = this.state.setValue(
                        JungleGrapeVineBlock.getPropertyForFace(direction),
                        true);
                    BlockState above = level.getBlockState(vinePos.above());
                    // A face attaches only if the state survives there and that neighbour is not
                    // moss carpet; up is set when the cell above occludes, and age is 0, 1 or 2.
                    if (attached.canSurvive(level, vinePos)
                        && !level.getBlockState(vinePos.relative(direction)).is(Blocks.MOSS_CARPET)) {
                        level.setBlock(vinePos, attached
                            .setValue(VineBlock.UP, above.canOcclude())
                            .setValue(JungleGrapeVineBlock.AGE, random.nextInt(3)), Block.UPDATE_CLIENTS);
                        break;
                    }
                    // Reached only when this direction could not attach; copying the vine above
                    // keeps its faces, so the column continues downward, and the first success
                    // ends the direction scan.
                    if (above.is(this.state.getBlock())) {
                        level.setBlock(vinePos, above
                            .setValue(VineBlock.UP, false)
                            .setValue(JungleGrapeVineBlock.AGE, random.nextInt(3)), Block.UPDATE_CLIENTS);
                        break;
                    }
                }
                vinePos.move(Direction.DOWN);
            }
        }
        return true;
    }
}
