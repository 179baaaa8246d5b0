// Stand-in for Minecraft's StandingAndWallBlockItem (host program, not rebuilt): places a standing block, or its wall
// form against a wall.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Direction attachmentDirection, Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
        Item.BY_BLOCK.put(wallBlock, this);
    }

    @Override
    protected BlockState getPlacementState(BlockPlaceContext context) {
        // Minecraft tries each looking direction, skipping the one opposite attachmentDirection;
        // this stub picks the form by the clicked face alone.
        BlockState state = context.getClickedFace().getAxis().isHorizontal() ? wallBlock.getStateForPlacement(context) : getBlock().getStateForPlacement(context);
        return state != null && state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }
}
