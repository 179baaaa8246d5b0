/*
 * Defines a two-block plant whose outline is a fixed shape given at construction. It may stand on
 * whatever the parent plant accepts, or on sand when ShortFlowerBlock.plantableOnSand allows it
 * for this block's default state.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A two-block prehistoric plant. Placing the lower half places the upper one (DoublePlantBlock's
 * setPlacedBy), which FlowerSeedsItem relies on.
 */
public class TallFlowerBlock extends DoublePlantBlock {
    /**
     * Returned for every state and position, so both halves share one outline.
     */
    private final VoxelShape shape;

    public TallFlowerBlock(String id, VoxelShape shape) {
        super(FossilsPlants.properties(id));
        this.shape = shape;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape;
    }

    @Override
    protected boolean mayPlaceOn(BlockState ground, BlockGetter level, BlockPos pos) {
        // The sand check runs only when the parent's ground rule refuses. It is given the default
        // state, so the answer never depends on which half is being checked.
        return super.mayPlaceOn(ground, level, pos) || ShortFlowerBlock.plantableOnSand(this.defaultBlockState(), ground);
    }
}
