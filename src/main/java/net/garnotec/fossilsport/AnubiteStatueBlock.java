/*
 * A statue block that adds a LIT state to the parent's properties; its block entity does the
 * waking. getTicker picks a server ticker, which spawns Anubites and counts down, or a client
 * ticker, which mirrors the countdown. LIT records whether the statue is armed.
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;

/**
 * A statue that wakes an Anubite when a player comes near. LIT means it is armed: it goes out
 * while its cooldown runs and lights again when the cooldown ends.
 */
public class AnubiteStatueBlock extends AnuBlock {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public AnubiteStatueBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A freshly placed statue is armed.
        registerDefaultState(defaultBlockState().setValue(LIT, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Keeps the parent's properties and adds LIT to them.
        super.createBlockStateDefinition(builder);
        builder.add(LIT);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AnubiteStatueBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The server spawns and counts down; the client only mirrors the countdown for the arm.
        return createTickerHelper(type, FossilsAnu.ANUBITE_STATUE_ENTITY, level.isClientSide()
                ? AnubiteStatueBlockEntity::clientTick : AnubiteStatueBlockEntity::serverTick);
    }
}
