/*
 * Generates a cordaites tree. grow places a trunk through NativeTreeFeature, then fills a rough
 * sphere of leaves centred one block below base.above(height).
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;

/** A conifer-like tree: a straight trunk under a round crown of radius two. */
public final class CordaitesTreeFeature extends NativeTreeFeature {
    public static final MapCodec<CordaitesTreeFeature> CODEC = MapCodec.unit(CordaitesTreeFeature::new);

    public CordaitesTreeFeature() {
        super(CODEC, "cordaites", 7, 4);
    }

    @Override
    protected void grow(WorldGenLevel level, RandomSource random, BlockPos base, int height) {
        trunk(level, base, height);
        BlockPos crown = base.above(height - 1);
        for (BlockPos pos : BlockPos.betweenClosed(crown.offset(-2, -2, -2), crown.offset(2, 2, 2))) {
            int dx = pos.getX() - crown.getX();
            int dy = pos.getY() - crown.getY();
            int dz = pos.getZ() - crown.getZ();
            // A squared distance of at most 5 keeps offsets such as (2,1,0) but drops (2,1,1) and
            // (2,2,0). This rounds the crown off within its 5x5x5 box.
            if (dx * dx + dy * dy + dz * dz <= 5) {
                // betweenClosed reuses one mutable position, so each position is copied before it
                // is passed on.
                leaves(level, pos.immutable());
            }
        }
    }
}
