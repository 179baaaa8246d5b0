/*
 * A NativeTreeFeature that first grows a trunk, then a disc of leaves at its top with a single
 * leaf above the centre. Vines hang under some of the outer leaves, and tumor blocks grow beside
 * the trunk.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.VineBlock;

/**
 * The mutant tree: a flat, ragged crown with glowing vines hanging from its rim and tumors
 * swelling on its trunk.
 */
public final class MutantTreeFeature extends NativeTreeFeature {
    public static final MapCodec<MutantTreeFeature> CODEC = MapCodec.unit(MutantTreeFeature::new);

    public MutantTreeFeature() {
        super(CODEC, "mutant_tree", 6, 4);
    }

    @Override
    protected void grow(WorldGenLevel level, RandomSource random, BlockPos base, int height) {
        trunk(level, base, height);
        BlockPos crown = base.above(height);
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                // Squared distance from the trunk: up to 5 is the solid centre, 6 to 10 the outer
                // ring, and anything beyond 10 stays empty. For example, dx 3 and dz 2 give 13,
                // which is left out.
                int distance = dx * dx + dz * dz;
                // The outer ring is ragged, and some of its gaps drop a vine.
                if (distance > 10 || distance > 5 && random.nextInt(3) == 0) {
                    continue;
                }
                BlockPos leaf = crown.offset(dx, 0, dz);
                leaves(level, leaf);
                // A kept ring leaf gets a vine under it with a one-in-two chance; UP attaches the
                // vine to the leaf above.
                if (distance > 5 && random.nextInt(2) == 0) {
                    setState(level, leaf.below(), FossilsWorldgen.block("mutant_tree_vine").defaultBlockState()
                            .setValue(VineBlock.UP, true));
                }
            }
        }
        leaves(level, crown.above());
        // Tumors go beside the trunk from one block above the base to two below the crown, each
        // height with a one-in-four chance on a random side.
        for (int y = 1; y < height - 1; y++) {
            if (random.nextInt(4) == 0) {
                Direction side = Direction.Plane.HORIZONTAL.getRandomDirection(random);
                setState(level, base.above(y).relative(side), FossilsWorldgen.block("mutant_tree_tumor").defaultBlockState());
            }
        }
    }
}
