/*
 * Adds an OPEN flag on top of the facing catalog block's properties. Placed blocks start closed.
 */
package net.garnotec.vineryport;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Facing block with a door or lid, open while OPEN is true.
 */
public class OpenableFacingCatalogBlock extends FacingCatalogBlock {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public OpenableFacingCatalogBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Applied after the parent's constructor has set its own defaults, so those defaults are
        // kept and only OPEN is added.
        registerDefaultState(defaultBlockState().setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // The parent's properties go in first. OPEN must be registered here before
        // registerDefaultState can set it.
        builder.add(OPEN);
    }
}
