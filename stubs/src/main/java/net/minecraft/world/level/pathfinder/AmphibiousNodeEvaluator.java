// Stand-in for Minecraft's AmphibiousNodeEvaluator (host program, not rebuilt): what blocks are for a mob that walks
// and swims.
package net.minecraft.world.level.pathfinder;

/**
 * Walks only here; Minecraft's also paths through water.
 */
public class AmphibiousNodeEvaluator extends WalkNodeEvaluator {
    private final boolean prefersShallowSwimming;

    public AmphibiousNodeEvaluator(boolean prefersShallowSwimming) { this.prefersShallowSwimming = prefersShallowSwimming; }
}
