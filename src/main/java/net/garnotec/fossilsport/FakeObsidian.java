/*
 * Builds a block that looks and behaves as obsidian in item form and carries a block entity. On
 * the server that entity ages the block and in time removes it. It renders its own model and ticks
 * only on the server. When it has no registered item, its item form falls back to plain obsidian.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.AirItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FakeObsidian extends BaseEntityBlock {

    public FakeObsidian(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Clients get no ticker at all. On the server, createTickerHelper binds serverTick only
        // when the given type is the fake obsidian block entity type.
        return level.isClientSide() ? null :
                createTickerHelper(blockEntityType, FossilsAnu.FAKE_OBSIDIAN_ENTITY,
                        FakeObsidianBlockEntity::serverTick);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new FakeObsidianBlockEntity(blockPos, blockState);
    }

    @Override
    public @NotNull Item asItem() {
        Item item = super.asItem();
        // A block with no registered item reports AirItem, so obsidian's item is used instead.
        return item instanceof AirItem ? Blocks.OBSIDIAN.asItem() : item;
    }

    @Override
    public @NotNull ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        // Pick-block always gives plain obsidian, whatever the block's data.
        return new ItemStack(Blocks.OBSIDIAN);
    }
}
