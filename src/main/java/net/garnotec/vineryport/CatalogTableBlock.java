/*
 * A table whose shape is the same for every state, built once and shared.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One-block table: a top on a single middle leg.
 */
public final class CatalogTableBlock extends Block {
    /**
     * A top slab from 13 to 16 pixels over the full width, joined to a 4-by-4 leg running from the
     * floor up to the top's underside.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(0.0, 13.0, 0.0, 16.0, 16.0, 16.0),
            Block.box(6.0, 0.0, 6.0, 10.0, 13.0, 10.0));

    public CatalogTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
