/*
 * Each server tick while ACTIVE is true, calls useToy(15) on every NativePrehistoricEntity whose
 * box meets a 3-block cube around the block.
 */
package net.garnotec.fossilsport;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Block entity for the bubble blower.
 * Handles server-side ticking to let nearby NativePrehistoricEntity mobs use the toy while it is active.
 */
public final class BubbleBlowerBlockEntity extends BlockEntity {
    public BubbleBlowerBlockEntity(BlockPos pos, BlockState state) {
        super(FossilsToys.BUBBLE_ENTITY, pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BubbleBlowerBlockEntity be) {
        // When inactive, the tick returns before any entity search.
        if (!state.getValue(BubbleBlowerBlock.ACTIVE)) return;

        Vec3 center = Vec3.atCenterOf(pos);
        // Inflating by 1.5 from the centre gives a cube; for a block at (0,64,0), it runs from
        // (-1,63,-1) to (2,66,2).
        AABB searchBox = new AABB(center, center).inflate(1.5);
        List<NativePrehistoricEntity> nearbyMobs = level.getEntitiesOfClass(NativePrehistoricEntity.class, searchBox);

        for (NativePrehistoricEntity mob : nearbyMobs) {
            mob.useToy(15);
        }
    }
}
