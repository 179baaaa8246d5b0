/*
 * Palm tree feature: it grows on dirt or sand, has a 6 to 9 block trunk, one leaf block on top and
 * a four-way crown. Each arm is two leaves straight out and a third leaf one further out and one
 * lower, giving the drooping tips.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

/** A palm: a bare trunk topped by four fronds that droop at their tips. It also grows on sand. */
public final class PalmTreeFeature extends NativeTreeFeature {
    public static final MapCodec<PalmTreeFeature> CODEC = MapCodec.unit(PalmTreeFeature::new);

    public PalmTreeFeature() {
        // Trunk height is 6 plus nextInt(4), so 6 to 9 blocks.
        super(CODEC, "palm", 6, 4);
    }

    @Override
    protected boolean soil(BlockState ground) {
        return super.soil(ground) || ground.is(BlockTags.SAND);
    }

    @Override
    protected void grow(WorldGenLevel level, RandomSource random, BlockPos base, int height) {
        trunk(level, base, height);
        BlockPos top = base.above(height);
        // The crown's centre sits in the cell just above the trunk, which place has already
        // checked is free.
        leaves(level, top);
        for (Direction side : Direction.Plane.HORIZONTAL) {
            leaves(level, top.relative(side));
            leaves(level, top.relative(side, 2));
            // The tip is three blocks out and one down, so each frond bends toward the ground.
            leaves(level, top.relative(side, 3).below());
        }
    }
}
