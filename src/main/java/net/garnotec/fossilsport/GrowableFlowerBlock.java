/*
 * A short flower that bonemeal turns into a two-block tall flower. It places the supplied block's
 * lower half here and its upper half in the empty space above.
 */
package net.garnotec.fossilsport;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GrowableFlowerBlock extends ShortFlowerBlock {
    /** Tall block to grow into when bonemealed and the block above is empty. */
    private final Supplier<? extends VegetationBlock> tallFlower;

    public GrowableFlowerBlock(String id, Supplier<? extends VegetationBlock> tallFlower, VoxelShape shape) {
        super(id, shape);
        this.tallFlower = tallFlower;
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        // Needs an empty block above and room below the top: with a max Y of 319, a flower at 318
        // qualifies and one at 319 does not.
        return level.isEmptyBlock(pos.above()) && pos.getY() < level.getMaxY();
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        // Repeats the target check so growth never replaces a filled block above; y + 1 <= maxY is
        // the same bound as y < maxY.
        if (level.isEmptyBlock(pos.above()) && pos.getY() + 1 <= level.getMaxY()) {
            // The supplied block's states must have DoublePlantBlock.HALF or setValue throws.
            // UPDATE_CLIENTS sends the change without notifying neighbours, and the supplier is
            // read on every call.
            level.setBlock(pos, tallFlower.get().defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER), Block.UPDATE_CLIENTS);
            level.setBlock(pos.above(), tallFlower.get().defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_CLIENTS);
        }
    }
}
