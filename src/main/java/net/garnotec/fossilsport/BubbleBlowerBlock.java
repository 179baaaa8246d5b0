/*
 * A block driven by redstone: ACTIVE follows whether it receives a signal, set at placement and
 * again on every neighbour change. While the block is active, the client blows three bubble
 * particles above it each animation tick. On the server, BubbleBlowerBlockEntity ticks; the client
 * gets no ticker.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.redstone.Orientation;

/**
 * A toy for creatures: while powered by redstone it blows bubbles, which cheer up creatures close to
 * it (BubbleBlowerBlockEntity).
 */
public final class BubbleBlowerBlock extends BaseEntityBlock {
    /**
     * Mirrors redstone power. Only the server writes it, at placement or in neighborChanged.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public BubbleBlowerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A block placed next to an active signal starts active, so it needs no neighbour change
        // to switch on.
        return defaultBlockState().setValue(ACTIVE, context.getLevel().hasNeighborSignal(context.getClickedPos()));
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean moved) {
        boolean powered = level.hasNeighborSignal(pos);
        // Writes only when the value would change, which avoids a block update on every neighbour
        // change. UPDATE_ALL notifies both neighbours and clients.
        if (!level.isClientSide() && powered != state.getValue(ACTIVE)) {
            level.setBlock(pos, state.setValue(ACTIVE, powered), Block.UPDATE_ALL);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // An inactive blower emits nothing.
        if (!state.getValue(ACTIVE)) return;
        for (int i = 0; i < 3; i++) {
            // Each particle starts on the top face within the middle half of the block (0.25 to
            // 0.75) and rises at 0.05 to 0.1 per tick.
            level.addParticle(FossilsToys.BUBBLE_PARTICLE, pos.getX() + 0.25D + random.nextDouble() * 0.5D, pos.getY() + 1.0D,
                    pos.getZ() + 0.25D + random.nextDouble() * 0.5D, 0.0D, 0.05D + random.nextDouble() * 0.05D, 0.0D);
        }
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BubbleBlowerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns null on the client, so only the server-side block entity ticks.
        return level.isClientSide() ? null
                : createTickerHelper(type, FossilsToys.BUBBLE_ENTITY, BubbleBlowerBlockEntity::serverTick);
    }
}
