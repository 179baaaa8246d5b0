/*
 * Gives the Anu blocks a shared horizontal FACING, a placement rule that turns the front toward
 * the player, and an invisible block model. Subclasses add their own block entities and shapes on
 * top of this.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Shared base of the Anu statues, the sarcophagus and the barrier origin: a horizontal facing and
 * no block model, because their block entity renderers draw them. All of them carry the same
 * FACING property object, so presentation code may read AnuStatueBlock.FACING from any of their
 * states.
 */
public abstract class AnuBlock extends BaseEntityBlock {
    /**
     * This is the same property object as HorizontalDirectionalBlock.FACING, so it only accepts
     * the four horizontal directions.
     */
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    protected AnuBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A block created without a placement context, for example by a structure template that
        // carries no state, faces north.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /**
     * For example, a player looking north places a block facing south, so its front is turned
     * toward the player.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces back toward the placing player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // INVISIBLE means the world draws no block model, so all of these blocks show only through
        // their block entity renderers.
        return RenderShape.INVISIBLE;
    }
}
