/*
 * Defines a restoration machine block whose server-side ticker hands control to
 * FossilsRestorationBlockEntity with the worktable kind. The STAGE property, 0 to 3 and 0 by
 * default, is declared here so block states carrying it keep their value when loaded. Each placed
 * block gets its own block entity.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The worktable restores broken relics. STAGE carries the contents of worlds from before the block
 * entity, which turns them into items once.
 */
public final class WorktableBlock extends FossilsMachineBlock {
    /** 0 idle, 1 relic loaded, 2 restoring, 3 restored gem ready. */
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 3);
    /** Ticks a restoration caught in progress by the migration still takes: 15 seconds. */
    public static final int LEGACY_RESTORE_TICKS = 300;

    public WorktableBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks start at stage 0.
        registerDefaultState(stateDefinition.any().setValue(STAGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // STAGE must be declared here, or the setValue in the constructor would fail on a property
        // the state definition lacks.
        builder.add(STAGE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each worktable gets its own restoration entity tagged with the worktable kind.
        return new FossilsRestorationBlockEntity(FossilsMachines.Kind.WORKTABLE, pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client. On the server, createTickerHelper returns the ticker only when
        // the requested type is the worktable entity type, otherwise null.
        return level.isClientSide() ? null
                : createTickerHelper(type, FossilsMachines.WORKTABLE_ENTITY, FossilsRestorationBlockEntity::serverTick);
    }
}
