/*
 * A plant block four layers tall whose LAYER state gives each block's height in the stack.
 * Placement sets layer 0 at the clicked spot, and setPlacedBy fills the three blocks above it.
 * canSurvive then ties each layer to the one below, so the stack stays whole only while every
 * lower layer is present. Soil rules come from the base class, widened to sand through
 * ShortFlowerBlock.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A four-block prehistoric plant. LAYER 0 stands on the ground and each higher layer on the one
 * below, so breaking a layer takes every layer above it along.
 */
public class FourTallFlowerBlock extends VegetationBlock {
    /**
     * 0 is the ground layer and 3 the top; nothing else links a block to its height in the stack.
     */
    public static final IntegerProperty LAYER = IntegerProperty.create("layer", 0, 3);
    private final VoxelShape shape;

    public FourTallFlowerBlock(String id, VoxelShape shape) {
        super(FossilsPlants.properties(id));
        this.shape = shape;
        // Placement starts from layer 0, the only layer that looks at the ground.
        registerDefaultState(stateDefinition.any().setValue(LAYER, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LAYER);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape;
    }

    @Override
    protected boolean mayPlaceOn(BlockState ground, BlockGetter level, BlockPos pos) {
        // Sand is accepted on top of the base soils whenever ShortFlowerBlock.plantableOnSand
        // agrees for this plant's default state.
        return super.mayPlaceOn(ground, level, pos) || ShortFlowerBlock.plantableOnSand(this.defaultBlockState(), ground);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        int layer = state.getValue(LAYER);
        // Layer 0 uses the base survival rule, which checks the block below through mayPlaceOn.
        if (layer == 0) {
            return super.canSurvive(state, level, pos);
        }
        BlockState below = level.getBlockState(pos.below());
        // An upper layer needs this same block right below it at exactly one layer lower; for
        // example, layer 2 needs layer 1 beneath it. A gap or a wrong layer makes it fail.
        return below.is(this) && below.getValue(LAYER) == layer - 1;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The three upper layers go into the space the placer checked.
        for (int layer = 1; layer <= 3; layer++) {
            // Layers go in from the bottom up, so each new layer's survival check finds the one
            // below already placed. With layer 0 at y 64, layers 1 to 3 land at y 65 to 67.
            level.setBlock(pos.above(layer), state.setValue(LAYER, layer), Block.UPDATE_ALL);
        }
    }
}
