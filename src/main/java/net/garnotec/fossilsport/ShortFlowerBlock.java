/*
 * A plant block with a fixed outline, extra placement on sand, and bonemeal switched off by
 * default. getShape returns the shape given at construction for every state. mayPlaceOn adds the
 * sand rule to the vanilla ground check. The three bonemeal methods are the hooks a subclass
 * overrides to make the plant grow.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A one-block prehistoric plant with its own outline. It grows where vanilla plants grow, and
 * also on sand when it is in the fossil:plantable_on_sand tag. Bonemeal does nothing to it unless
 * a subclass says otherwise.
 */
public class ShortFlowerBlock extends VegetationBlock implements BonemealableBlock {
    private final VoxelShape shape;

    public ShortFlowerBlock(String id, VoxelShape shape) {
        super(FossilsPlants.properties(id));
        this.shape = shape;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape;
    }

    @Override
    protected boolean mayPlaceOn(BlockState ground, BlockGetter level, BlockPos pos) {
        // The tag is checked on this block's default state, so sand placement is decided by the
        // block, not by the state being placed.
        return super.mayPlaceOn(ground, level, pos) || plantableOnSand(this.defaultBlockState(), ground);
    }

    /** True for a plant in the sand tag standing on sand. */
    static boolean plantableOnSand(BlockState plant, BlockState ground) {
        return plant.is(FossilsPlants.PLANTABLE_ON_SAND) && ground.is(BlockTags.SAND);
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        // Always false, so bonemeal never applies to this block and performBonemeal is never
        // reached for it.
        return false;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        // Once a subclass allows bonemeal, every application succeeds.
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
    }
}
