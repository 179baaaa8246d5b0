/*
 * The feeder block. It declares three state properties, creates a FeederBlockEntity for the stored
 * food and attaches FeederBlockEntity.serverTick on the server only. The block entity handles the
 * stored points; the block itself only carries the trough flags and the legacy count.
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The feeder stores meat, plant and fish food as points for creatures nearby. HERB and CARN show
 * which troughs hold food; FOOD is the pellet count of worlds from before the block entity, handed
 * back to the first player who opens it.
 */
public final class FeederBlock extends FossilsMachineBlock {
    /**
     * The legacy pellet count is limited to the range 0 to 10.
     */
    public static final IntegerProperty FOOD = IntegerProperty.create("food", 0, 10);
    public static final BooleanProperty HERB = BooleanProperty.create("herb");
    public static final BooleanProperty CARN = BooleanProperty.create("carn");

    public FeederBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new feeder starts empty, with both troughs clear.
        registerDefaultState(stateDefinition.any().setValue(FOOD, 0).setValue(HERB, false).setValue(CARN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FOOD, HERB, CARN);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FeederBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks the feeder.
        return level.isClientSide() ? null
                : createTickerHelper(type, FossilsCreatures.FEEDER_ENTITY, FeederBlockEntity::serverTick);
    }
}
