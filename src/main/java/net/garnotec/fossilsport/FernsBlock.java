/*
 * Implements a fern crop that ages from 0 to 7 on random ticks and, once at age 7, seeds new ferns
 * around itself. randomTick first passes a one-in-tickRate gate, then either raises AGE by one or
 * calls spread. Bonemeal skips that gate and jumps one or two ages, but does nothing once the fern
 * is grown. The current AGE also picks the outline from SHAPES, so the hitbox grows with the
 * plant.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Prehistoric ferns, planted from fern seeds. They grow through eight ages, one age per
 * fernTickRate random ticks on average, and a grown fern spreads a young one to a free spot
 * next to it.
 */
public class FernsBlock extends VegetationBlock implements BonemealableBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    private static final int MAX_AGE = 7;
    /**
     * One outline per age, indexed by AGE, so the array must keep exactly MAX_AGE + 1 entries.
     * They widen from a 10-pixel square 4 pixels tall to a full block 13 pixels tall.
     */
    private static final VoxelShape[] SHAPES = {
            box(3, 0, 3, 13, 4, 13), box(3, 0, 3, 13, 6, 13), box(2, 0, 2, 14, 8, 14), box(2, 0, 2, 14, 9, 14),
            box(1, 0, 1, 15, 10, 15), box(1, 0, 1, 15, 11, 15), box(1, 0, 1, 15, 12, 15), box(0, 0, 0, 16, 13, 16)};

    public FernsBlock() {
        // randomTicks() is what makes randomTick run at all; without it the fern never grows or
        // spreads.
        super(FossilsPlants.properties("plant_ferns").randomTicks());
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES[state.getValue(AGE)];
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // With a rate of 4, only about one random tick in four gets past this line; the rest leave
        // the fern untouched.
        if (random.nextInt(FossilsPlantConfig.tickRate()) != 0) {
            return;
        }
        if (state.getValue(AGE) < MAX_AGE) {
            // UPDATE_CLIENTS only resends the state for rendering, without neighbour updates,
            // since aging changes nothing around the block.
            level.setBlock(pos, state.setValue(AGE, state.getValue(AGE) + 1), Block.UPDATE_CLIENTS);
        } else {
            // Only a fully grown fern spreads, and it keeps its own age while doing so.
            spread(level, pos, random);
        }
    }

    /** Plants a young fern at a random neighbouring spot, a step up or down included. */
    private void spread(ServerLevel level, BlockPos pos, RandomSource random) {
        // Each axis shifts by -1, 0 or 1, giving 27 spots in a 3x3x3 cube, upper and lower layers
        // included. The fern's own spot is one of them, so about one try in 27 is wasted.
        BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(3) - 1, random.nextInt(3) - 1);
        BlockState young = defaultBlockState();
        // The target must be air and a place where a fern can stand; otherwise this try is dropped
        // and not retried.
        if (!target.equals(pos) && level.isEmptyBlock(target) && young.canSurvive(level, target)) {
            // UPDATE_ALL here, unlike aging, so neighbours and clients learn of the new block.
            level.setBlock(target, young, Block.UPDATE_ALL);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        return state.getValue(AGE) < MAX_AGE;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        // Adds one or two ages and caps the result: at age 6 a roll of 1 gives 6 + 1 + 1 = 8,
        // clamped to 7.
        int age = Math.min(MAX_AGE, state.getValue(AGE) + 1 + random.nextInt(2));
        level.setBlock(pos, state.setValue(AGE, age), Block.UPDATE_CLIENTS);
    }
}
