/*
 * Surface rule for the volcano biome: floor blocks become volcanic ash and the blocks just under
 * the floor become volcanic rock.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.level.levelgen.SurfaceRules;

/**
 * Surface of the volcano biome: volcanic ash on the ground with volcanic rock beneath it.
 */
public final class NativeVolcanoSurfaceRules {
    private NativeVolcanoSurfaceRules() {
    }

    /**
     * Read when TerraBlender builds the overworld's rules, after the blocks are registered.
     */
    public static SurfaceRules.RuleSource volcanoBiome() {
        // The blocks are looked up when this runs, which is why it must be called after
        // registration; ON_FLOOR is tested first, so a floor block gets ash rather than rock.
        return SurfaceRules.ifTrue(SurfaceRules.isBiome(FossilsTerraBlender.VOLCANO), SurfaceRules.sequence(
                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, SurfaceRules.state(FossilsWorldgen.block("volcanic_ash").defaultBlockState())),
                SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, SurfaceRules.state(FossilsWorldgen.block("volcanic_rock").defaultBlockState()))));
    }
}
