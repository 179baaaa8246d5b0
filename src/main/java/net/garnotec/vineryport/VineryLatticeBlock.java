/*
 * Grapevine stem variant that is also a block entity holder. It inherits cultivation from
 * CatalogGrapevineStemBlock, overrides placement survival and its outline, and creates a
 * VineryDecorBlockEntity that keeps the hanging state the renderer reads.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Wooden lattice a grapevine is trained on. It cultivates like the stem but stands on its own, and
 * its decor block entity keeps the hanging variant rolled when the vine is planted.
 */
public final class VineryLatticeBlock extends CatalogGrapevineStemBlock implements EntityBlock {
    public VineryLatticeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The lattice block entity type, which VineryDecorRenderer is registered for.
        return new VineryDecorBlockEntity(VineryRegistry.LATTICE_BLOCK_ENTITY, pos, state);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Always true, so the lattice needs no support and never breaks from a neighbour change.
        return true;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A full cube, replacing the shape inherited from the stem.
        return Shapes.block();
    }
}
