/*
 * Keeps the coffin's state machine and starts Anu's fight from it. awaken moves CLOSED to AWAKENED
 * once the travel provider and AnuArenaState accept the arena. tick opens the door one degree per
 * tick, then counts down releaseTicks in OCCUPIED. It spawns Anu through release and returns to
 * CLOSED, after which the door swings shut. State, door angle and countdown are saved and clamped
 * on load, and synchronize pushes changes to clients.
 */
package net.garnotec.fossilsport;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Runs the awakening of Anu: CLOSED, then AWAKENED while the door swings open (doorTimer counts
 * degrees up to 90), then OCCUPIED with Anu visible inside until he steps out. The fight's arena
 * is keyed by this block's position.
 */
public class SarcophagusBlockEntity extends AnuSyncedBlockEntity {
    public static final int CLOSED = 0;
    public static final int AWAKENED = 1;
    public static final int OCCUPIED = 2;
    /** Barrier origins this far away horizontally (and 8 blocks vertically) belong to the arena. */
    private static final int ARENA_REACH = 24;
    /**
     * Ticks Anu waits in the opened coffin before release: 40 ticks, two seconds.
     */
    private static final int RELEASE_TICKS = 40;

    private int state;
    private int doorTimer;
    private int releaseTicks;

    public SarcophagusBlockEntity(BlockPos pos, BlockState blockState) {
        super(FossilsAnu.SARCOPHAGUS_ENTITY, pos, blockState);
    }

    public int getState() {
        return state;
    }

    public int getDoorTimer() {
        return doorTimer;
    }

    /**
     * Starts the fight when the coffin is closed, the provider allows it and no other arena of
     * this level is running or waiting for its reward.
     */
    public boolean awaken(ServerPlayer player) {
        // doorTimer must be back at 0, so a coffin that just closed can be awakened again only
        // after its door has swung fully shut, up to 90 ticks.
        if (!(level instanceof ServerLevel server) || state != CLOSED || doorTimer != 0) {
            return false;
        }
        try {
            if (!AnuTravel.provider().canStartFight(server)) {
                return false;
            }
        } catch (IllegalStateException unavailable) {
            player.sendOverlayMessage(Component.translatable("message.fossil.anu.travel_unavailable"));
            return false;
        }
        List<AnuBarrierBlockEntity> barriers = barriers(server);
        // When begin refuses, the method returns before any barrier is activated or any state
        // changes.
        if (!AnuArenaState.get(server).begin(worldPosition, barriers.stream().map(BlockEntity::getBlockPos).toList())) {
            return false;
        }
        barriers.forEach(AnuBarrierBlockEntity::activate);
        state = AWAKENED;
        setLit(true);
        synchronize();
        return true;
    }

    private List<AnuBarrierBlockEntity> barriers(ServerLevel server) {
        List<AnuBarrierBlockEntity> found = new ArrayList<>();
        // Scans a 49 x 17 x 49 box around the coffin, 40,817 positions, and skips those in
        // unloaded chunks.
        for (BlockPos pos : BlockPos.betweenClosed(worldPosition.offset(-ARENA_REACH, -8, -ARENA_REACH),
                worldPosition.offset(ARENA_REACH, 8, ARENA_REACH))) {
            if (server.hasChunkAt(pos) && server.getBlockEntity(pos) instanceof AnuBarrierBlockEntity barrier) {
                found.add(barrier);
            }
        }
        return found;
    }

    public static void tick(Level level, BlockPos pos, BlockState blockState, SarcophagusBlockEntity coffin) {
        // The ticker runs on both sides, so the client also advances and closes the door between
        // syncs.
        switch (coffin.state) {
            case AWAKENED -> {
                // One degree per tick: the door is fully open after 90 ticks.
                if (++coffin.doorTimer >= 90) {
                    coffin.doorTimer = 90;
                    coffin.state = OCCUPIED;
                    coffin.releaseTicks = RELEASE_TICKS;
                    coffin.synchronize();
                }
            }
            case OCCUPIED -> {
                // Only the server counts releaseTicks down. After a failed release the count keeps
                // falling below zero, so release is retried every tick.
                if (level instanceof ServerLevel server && --coffin.releaseTicks <= 0 && coffin.release(server, blockState)) {
                    coffin.state = CLOSED;
                    coffin.setLit(false);
                    coffin.synchronize();
                }
            }
            default -> {
                // The empty coffin closes its door again.
                if (coffin.doorTimer > 0) {
                    coffin.doorTimer--;
                }
            }
        }
        if (!level.isClientSide()) {
            // Marks the block entity dirty every server tick, so the changing counters get saved.
            coffin.setChanged();
        }
    }

    /**
     * Lets Anu out in front of the coffin and binds him to the arena. A creation failure keeps him
     * inside and retries next tick.
     */
    private boolean release(ServerLevel server, BlockState blockState) {
        AnuBoss boss = FossilsAnu.ANU_BOSS.create(server, EntitySpawnReason.TRIGGERED);
        if (boss == null) {
            return false;
        }
        // Anu appears one block in front of the coffin on its FACING side, turned the same way.
        BlockPos front = worldPosition.relative(blockState.getValue(SarcophagusBlock.FACING));
        boss.snapTo(front, blockState.getValue(SarcophagusBlock.FACING).toYRot(), 0.0F);
        boss.setArena(worldPosition);
        AnuArenaState arenas = AnuArenaState.get(server);
        if (!arenas.attach(worldPosition, boss.getUUID())) {
            // The arena already has its boss, or is no longer running.
            return true;
        }
        // A refused spawn is reported to the arena with this UUID, and release returns false so it
        // is tried again next tick.
        if (!server.addFreshEntity(boss)) {
            arenas.rejectedSpawn(worldPosition, boss.getUUID());
            return false;
        }
        return true;
    }

    private void setLit(boolean lit) {
        BlockState current = getBlockState();
        // Skips setBlock when LIT already matches, so no needless block update is sent, and does
        // nothing without a level.
        if (level != null && current.getValue(SarcophagusBlock.LIT) != lit) {
            level.setBlock(worldPosition, current.setValue(SarcophagusBlock.LIT, lit), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("State", state);
        output.putInt("DoorTimer", doorTimer);
        output.putInt("ReleaseTicks", releaseTicks);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Out-of-range saved values are pulled into range; a DoorTimer of 120 loads as 90.
        state = Math.clamp(input.getIntOr("State", CLOSED), CLOSED, OCCUPIED);
        doorTimer = Math.clamp(input.getIntOr("DoorTimer", 0), 0, 90);
        releaseTicks = Math.clamp(input.getIntOr("ReleaseTicks", 0), 0, RELEASE_TICKS);
    }
}
