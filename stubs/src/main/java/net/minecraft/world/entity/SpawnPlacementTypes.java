// Stand-in for Minecraft's SpawnPlacementTypes (host program, not rebuilt): where a mob may be placed when it spawns.
package net.minecraft.world.entity;

import net.minecraft.tags.FluidTags;

public final class SpawnPlacementTypes {
    public static final SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    public static final SpawnPlacementType IN_WATER = (level, pos, type) -> level.getFluidState(pos).is(FluidTags.WATER) && !level.getBlockState(pos.above()).isRedstoneConductor(level, pos.above());
    /**
     * Unlike Minecraft's, ignores the block above and the world border.
     */
    public static final SpawnPlacementType ON_GROUND = (level, pos, type) -> level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), net.minecraft.core.Direction.UP) && level.getBlockState(pos).isAir();

    private SpawnPlacementTypes() {}
}
