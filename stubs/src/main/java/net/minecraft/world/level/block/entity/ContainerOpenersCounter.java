// Stand-in for Minecraft's ContainerOpenersCounter (host program, not rebuilt): counts who has a container open, and
// tells when the first opens it and the last closes it.
package net.minecraft.world.level.block.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ContainerOpenersCounter {
    private final Set<LivingEntity> openers = new HashSet<>();

    protected abstract void onOpen(Level level, BlockPos pos, BlockState state);

    protected abstract void onClose(Level level, BlockPos pos, BlockState state);

    protected abstract void openerCountChanged(Level level, BlockPos pos, BlockState state, int oldCount, int newCount);

    public abstract boolean isOwnContainer(Player player);

    public void incrementOpeners(LivingEntity user, Level level, BlockPos pos, BlockState state, double range) {
        int old = openers.size();
        // A user already counted is not counted again and range goes unused here, unlike
        // Minecraft, which adds one on every call and sends a container open game event.
        if (!openers.add(user)) return;
        if (old == 0) onOpen(level, pos, state);
        openerCountChanged(level, pos, state, old, openers.size());
    }

    public void decrementOpeners(LivingEntity user, Level level, BlockPos pos, BlockState state) {
        int old = openers.size();
        if (!openers.remove(user)) return;
        if (openers.isEmpty()) onClose(level, pos, state);
        openerCountChanged(level, pos, state, old, openers.size());
    }

    public int getOpenerCount() { return openers.size(); }
}
