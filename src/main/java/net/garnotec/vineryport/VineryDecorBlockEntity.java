/*
 * Block entity that decides once, on the server, whether its block shows a hanging decoration,
 * then saves that choice and sends it to clients. planted rolls the choice and pushes a block
 * update. The update tag and packet carry the saved fields, so clients read the same flag through
 * showHanging.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class VineryDecorBlockEntity extends BlockEntity {
    private boolean initialized;
    private boolean showHanging;

    public VineryDecorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public boolean showHanging() {
        return showHanging;
    }

    /**
     * Runs at most once per block entity and only on the server. The decoration shows with a 15%
     * chance, and the initialized flag blocks any reroll, even after a reload.
     */
    public void planted() {
        if (initialized || level == null || level.isClientSide()) return;
        showHanging = level.getRandom().nextFloat() < 0.15f;
        initialized = true;
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        showHanging = input.getBooleanOr("ShowHanging", false);
        // Data without the Initialized key loads as already initialized, so planted never rolls
        // for it.
        initialized = input.getBooleanOr("Initialized", true);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("ShowHanging", showHanging);
        output.putBoolean("Initialized", initialized);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full saved data, which is how clients receive ShowHanging.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
