/*
 * Adds nothing to IronBarsBlock. All connection, shape and state logic is inherited.
 */
package net.garnotec.vineryport;

import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Window pane: connects to neighbouring panes and solid blocks like glass panes do.
 */
public final class CatalogWindowBlock extends IronBarsBlock {
    public CatalogWindowBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
