/*
 * Invisible crater block that, on about 1 in 100 client animation ticks, sends an ash emitter
 * particle from its centre through FossilsAmbientEffects, which is what produces the ash column
 * above the volcano.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An invisible vent in a volcano crater. Now and then it releases an ash emitter, which puffs a
 * column of ash into the sky; the emission goes through FossilsAmbientEffects so it can be sampled.
 */
public class NativeVolcanoAshVent extends Block {
    public NativeVolcanoAshVent(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // A 1 in 100 chance per animation tick, so ash puffs are rare and irregular.
        if (random.nextInt(100) == 0) {
            FossilsAmbientEffects.particle(level, FossilsWorldgen.ASH_EMITTER,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 0.0, 0.0, 0.0);
        }
    }
}
