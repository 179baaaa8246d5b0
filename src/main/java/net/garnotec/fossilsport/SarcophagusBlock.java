/*
 * Places a three-block coffin, keeps its parts together and routes clicks to its bottom block.
 * getStateForPlacement checks both blocks above. setPlacedBy fills them with copies of the placed
 * state that differ only in LAYER. updateShape turns any layer into air once its neighbour in the
 * stack is gone, so breaking one part removes all three. Clicks on any layer reach the bottom
 * block entity's awaken, and only the bottom layer gets a ticker.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Anu's coffin, three blocks tall. LAYER 0 is the bottom block, the one that is drawn and whose
 * block entity runs the awakening; the upper layers only pass clicks down to it.
 */
public class SarcophagusBlock extends AnuBlock {
    public static final IntegerProperty LAYER = IntegerProperty.create("layer", 0, 2);
    /**
     * Set by the block entity while an awakening runs, from awaken until Anu is released.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public SarcophagusBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every placement starts as layer 0 and unlit; the upper layers get their LAYER only in
        // setPlacedBy.
        registerDefaultState(defaultBlockState().setValue(LAYER, 0).setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(LAYER, LIT);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        // Both upper layers need room inside the world.
        for (int layer = 1; layer <= 2; layer++) {
            BlockPos above = pos.above(layer);
            // At maxY - 1, layer 2 would sit at maxY + 1, so placement is refused; a
            // non-replaceable block in either spot also refuses it.
            if (above.getY() > context.getLevel().getMaxY() || !context.getLevel().getBlockState(above).canBeReplaced(context)) {
                return null;
            }
        }
        return super.getStateForPlacement(context);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        for (int layer = 1; layer <= 2; layer++) {
            level.setBlock(pos.above(layer), state.setValue(LAYER, layer), Block.UPDATE_ALL);
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        int layer = state.getValue(LAYER);
        // A layer whose neighbour in the stack is gone falls apart with it.
        if (direction == Direction.DOWN && layer > 0 && !(neighborState.is(this) && neighborState.getValue(LAYER) == layer - 1)
                || direction == Direction.UP && layer < 2 && !(neighborState.is(this) && neighborState.getValue(LAYER) == layer + 1)) {
            // Layer 0 checks only upward and layer 2 only downward. Removing the middle turns the
            // bottom into air through its UP check and the top through its DOWN check.
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, ticks, pos, direction, neighborPos, neighborState, random);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            // On the client the click counts as handled without touching the block entity; the
            // server decides the real outcome.
            return InteractionResult.SUCCESS;
        }
        // Each layer finds the bottom by stepping down by its own LAYER, so the top (2) goes two
        // blocks down.
        BlockPos base = pos.below(state.getValue(LAYER));
        return level.getBlockEntity(base) instanceof SarcophagusBlockEntity coffin && coffin.awaken(serverPlayer)
                ? InteractionResult.SUCCESS_SERVER : InteractionResult.PASS;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every layer gets a block entity, though only layer 0's ticks or receives clicks.
        return new SarcophagusBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the bottom layer runs the door and the awakening.
        return state.getValue(LAYER) != 0 ? null
                : createTickerHelper(type, FossilsAnu.SARCOPHAGUS_ENTITY, SarcophagusBlockEntity::tick);
    }
}
