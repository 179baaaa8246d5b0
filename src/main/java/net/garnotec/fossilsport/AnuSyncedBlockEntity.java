/*
 * Base for lair block entities that mirror their full saved state to clients. A subclass calls
 * synchronize after changing its data. The resulting block update makes the game request
 * getUpdatePacket. That packet carries the tag from getUpdateTag, which holds the same fields the
 * block entity saves.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A lair block entity whose whole saved state is mirrored to clients, for their renderers and
 * client-side ticking.
 */
abstract class AnuSyncedBlockEntity extends BlockEntity {
    AnuSyncedBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Saves the change and sends the block entity to the clients watching it. */
    protected void synchronize() {
        // Does nothing on the client or before a level is set, so shared code may call it on
        // either side.
        if (level instanceof ServerLevel) {
            setChanged();
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Saved without metadata, so the tag holds only the subclass's saved fields.
        return saveWithoutMetadata(registries);
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
