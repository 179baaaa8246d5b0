/*
 * Provides a chest-like container whose slot count comes from its CatalogContainerBlock's
 * capacity, or 9 for any other block. It opens in a vanilla ChestMenu of one to three rows. An
 * openers counter tracks who is viewing the container and flips the block's OPEN property when the
 * first viewer arrives and when the last one leaves. Slots are sized from the block state both
 * when the entity is built and when it loads. On removal, the server drops the contents before
 * clearing them.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class CatalogContainerBlockEntity extends RandomizableContainerBlockEntity {
    private NonNullList<ItemStack> items;
    /**
     * The onOpen and onClose hooks drive the OPEN property. A player counts as a viewer only while
     * their open ChestMenu wraps this exact container.
     */
    private final ContainerOpenersCounter openers = new ContainerOpenersCounter() {
        @Override
        protected void onOpen(Level level, BlockPos pos, BlockState state) {
            setOpen(level, pos, state, true);
        }

        @Override
        protected void onClose(Level level, BlockPos pos, BlockState state) {
            setOpen(level, pos, state, false);
        }

        @Override
        protected void openerCountChanged(Level level, BlockPos pos, BlockState state, int oldCount, int newCount) {
        }

        @Override
        public boolean isOwnContainer(Player player) {
            return player.containerMenu instanceof ChestMenu menu
                    && menu.getContainer() == CatalogContainerBlockEntity.this;
        }
    };

    public CatalogContainerBlockEntity(BlockPos pos, BlockState state) {
        super(VineryRegistry.CATALOG_CONTAINER_BLOCK_ENTITY, pos, state);
        this.items = NonNullList.withSize(capacityFrom(state), ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable(getBlockState().getBlock().getDescriptionId());
    }

    @Override
    protected AbstractContainerMenu createMenu(int syncId, Inventory playerInventory) {
        // The row count is the slot count divided by 9, clamped to between 1 and 3. For example,
        // 27 slots give 3 rows, 18 give 2, and 9 give 1.
        int rows = Math.max(1, Math.min(3, getContainerSize() / 9));
        MenuType<?> type = rows == 1 ? MenuType.GENERIC_9x1
                : rows == 2 ? MenuType.GENERIC_9x2 : MenuType.GENERIC_9x3;
        return new ChestMenu(type, syncId, playerInventory, this, rows);
    }

    @Override
    public void startOpen(ContainerUser user) {
        LivingEntity entity = user.getLivingEntity();
        // Opens are counted only while the entity is not removed and the user is a living,
        // non-spectator entity. Spectators can look inside without toggling the OPEN property.
        if (!remove && entity != null && (!(entity instanceof Player player) || !player.isSpectator())) {
            openers.incrementOpeners(entity, getLevel(), getBlockPos(), getBlockState(), user.getContainerInteractionRange());
        }
    }

    @Override
    public void stopOpen(ContainerUser user) {
        LivingEntity entity = user.getLivingEntity();
        if (!remove && entity != null && (!(entity instanceof Player player) || !player.isSpectator())) {
            openers.decrementOpeners(entity, getLevel(), getBlockPos(), getBlockState());
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The list is resized from the current block state before items load, so its size follows
        // the block's capacity.
        this.items = NonNullList.withSize(capacityFrom(getBlockState()), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, this.items);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        ContainerHelper.saveAllItems(output, this.items);
        super.saveAdditional(output);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null && !level.isClientSide()) {
            Containers.dropContents(level, pos, this);
            clearContent();
        }
        super.preRemoveSideEffects(pos, state);
    }

    private static int capacityFrom(BlockState state) {
        return state.getBlock() instanceof CatalogContainerBlock block ? block.capacity() : 9;
    }

    private static void setOpen(Level level, BlockPos pos, BlockState state, boolean open) {
        // Writes only for states that have OPEN, and only when the value actually changes, so
        // repeated opens by several viewers cause no extra block updates.
        if (state.hasProperty(OpenableFacingCatalogBlock.OPEN)
                && state.getValue(OpenableFacingCatalogBlock.OPEN) != open) {
            level.setBlock(pos, state.setValue(OpenableFacingCatalogBlock.OPEN, open), Block.UPDATE_ALL);
        }
    }
}
