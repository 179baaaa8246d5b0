/*
 * Runs a statue that, once a player comes within 5 blocks, spawns an Anubite in front of it and
 * sets off an explosion at the statue. serverTick drives this in order: first any failed-spawn
 * retry wait, then the spawn check, then the cooldown countdown. When the "anubiteHasCooldown"
 * config is on, each spawn unlights the statue and the countdown relights it at zero; when it is
 * off, the block is removed after one successful spawn. The cooldown, its length and the retry
 * wait are saved with the block, and the update tag sends them to clients, where clientTick counts
 * the cooldown down locally.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnubiteStatueBlockEntity extends BlockEntity {
    private int cooldown;
    /**
     * 20 ticks × 60 × 60 gives 72000 ticks; the configured cooldown replaces this each time a
     * cooldown starts.
     */
    private int cooldownDuration = 20 * 60 * 60; // Default: 1 hour (will be read from NBT)
    /**
     * Ticks serverTick must skip after a failed spawn; set to 100 and clamped to 0..100 on load.
     */
    private int spawnRetryTicks;

    public int getCooldownDuration() {
        return cooldownDuration;
    }

    public AnubiteStatueBlockEntity(BlockPos blockPos, BlockState blockState) {
        super(FossilsAnu.ANUBITE_STATUE_ENTITY, blockPos, blockState);
    }

    @Override
    protected void saveAdditional(ValueOutput tag) {
        super.saveAdditional(tag);
        tag.putInt("Cooldown", this.cooldown);
        tag.putInt("CooldownDuration", this.cooldownDuration);
        tag.putInt("SpawnRetryTicks", this.spawnRetryTicks);
    }

    @Override
    protected void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);
        this.cooldown = tag.getIntOr("Cooldown", 0);
        // A stored zero or negative length becomes 1.
        this.cooldownDuration = Math.max(1, tag.getIntOr("CooldownDuration", 20 * 60 * 60));
        // A stored 500 loads as 100 and a stored -3 loads as 0, so the wait never exceeds one
        // normal retry.
        this.spawnRetryTicks = Math.clamp(tag.getIntOr("SpawnRetryTicks", 0), 0, 100);
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
        // Sends the full saved fields, so the client receives the cooldown that clientTick counts
        // down.
        return this.saveWithoutMetadata(lookup);
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AnubiteStatueBlockEntity blockEntity) {
        // While waiting, the whole tick is skipped, including the cooldown countdown further down.
        if (blockEntity.spawnRetryTicks > 0) {
            blockEntity.spawnRetryTicks--;
            return;
        }

        if (AnuConfig.isEnabled("anubiteHasCooldown")) {
            if (blockEntity.cooldown <= 0) {
                Player player = level.getNearestPlayer(pos.getX(), pos.getY(), pos.getZ(), 5.0, true);
                if (player != null) {
                    // On failure, the block waits 100 ticks before trying again, and setChanged
                    // marks the new wait for saving.
                    if (!spawnAnubite((ServerLevel)level, pos, state)) {
                        blockEntity.spawnRetryTicks = 100;
                        blockEntity.setChanged();
                        return;
                    }
                    blockEntity.cooldown = AnuConfig.getInt("anubiteCooldown");
                    // The starting value is kept, so the full length stays known while cooldown
                    // counts down.
                    blockEntity.cooldownDuration = blockEntity.cooldown; // Set duration once when cooldown starts
                    level.setBlockAndUpdate(pos, state.setValue(AnubiteStatueBlock.LIT, false));
                }
            }
        } else {
            Player player = level.getNearestPlayer(pos.getX(), pos.getY(), pos.getZ(), 5.0, true);
            if (player != null) {
                if (!spawnAnubite((ServerLevel)level, pos, state)) {
                    blockEntity.spawnRetryTicks = 100;
                    blockEntity.setChanged();
                    return;
                }
                // With cooldowns off, the statue works only once.
                level.removeBlock(pos, false);
            }
        }

        // This runs on the same tick as a spawn, so a configured 100 is already 99 when the tick
        // ends; the statue relights on the tick that reaches 0.
        if (blockEntity.cooldown > 0) {
            blockEntity.cooldown--;
            blockEntity.setChanged();
            if (blockEntity.cooldown == 0) {
                level.setBlockAndUpdate(pos, state.setValue(AnubiteStatueBlock.LIT, true));
            }
        }
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, AnubiteStatueBlockEntity blockEntity) {
        // Mirrors the server countdown between synced updates, without touching block state.
        if (blockEntity.cooldown > 0) {
            blockEntity.cooldown--;
            blockEntity.setChanged();
        }
    }

    public int getCooldown() {
        return this.cooldown;
    }

    /**
     * Returns false if the mob cannot be created or added to the level, which makes serverTick
     * schedule a retry.
     */
    private static boolean spawnAnubite(ServerLevel level, BlockPos statue, BlockState state) {
        Anubite mob = FossilsAnu.ANUBITE.create(level, EntitySpawnReason.EVENT);
        if (mob == null) {
            return false;
        }

        // The mob is placed one block from the statue in its FACING direction.
        BlockPos spawn = statue.relative(state.getValue(AnubiteStatueBlock.FACING));
        mob.snapTo(spawn, 0.0f, 0.0f);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spawn), EntitySpawnReason.EVENT, null);
        if (!level.addFreshEntity(mob)) {
            return false;
        }

        // The mob's own invulnerability is remembered so it can be restored after the blast.
        boolean invulnerable = mob.isPermanentlyInvulnerable();
        mob.setPermanentlyInvulnerable(true);
        try {
            // Power 5 at the centre of the statue's block in x and z, with fire enabled and MOB
            // block interaction.
            level.explode(
                    null,
                    statue.getX() + 0.5,
                    statue.getY(),
                    statue.getZ() + 0.5,
                    5.0f,
                    true,
                    Level.ExplosionInteraction.MOB
            );
        } finally {
            // Because this is in finally, the mob's invulnerability is restored even if the
            // explosion throws, and its motion is zeroed to cancel blast knockback.
            mob.setPermanentlyInvulnerable(invulnerable);
            mob.setDeltaMovement(Vec3.ZERO);
        }
        return true;
    }
}
