/*
 * Builds a forked tree: the trunk comes from NativeTreeFeature, then two opposite branches of two
 * logs each, each topped by six leaves.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;

/** A scale tree: a trunk that forks in two at the top, each branch ending in a tuft of leaves. */
public final class SigillariaTreeFeature extends NativeTreeFeature {
    /**
     * The feature takes no configuration, so the codec just builds a new instance.
     */
    public static final MapCodec<SigillariaTreeFeature> CODEC = MapCodec.unit(SigillariaTreeFeature::new);

    public SigillariaTreeFeature() {
        super(CODEC, "sigillaria", 6, 5);
    }

    @Override
    protected void grow(WorldGenLevel level, RandomSource random, BlockPos base, int height) {
        trunk(level, base, height);
        Direction fork = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        for (Direction side : new Direction[] {fork, fork.getOpposite()}) {
            // With height 7, each branch's logs sit at base y+7 and y+8, one block out from the
            // trunk. Its tuft centre is at y+9, with one more leaf at y+10.
            BlockPos branch = base.above(height).relative(side);
            set(level, branch, "_log");
            set(level, branch.above(), "_log");
            BlockPos tuft = branch.above(2);
            leaves(level, tuft);
            for (Direction around : Direction.Plane.HORIZONTAL) {
                leaves(level, tuft.relative(around));
            }
            leaves(level, tuft.above());
        }
    }
}
