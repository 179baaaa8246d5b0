// Stand-in for Minecraft's FlyNodeEvaluator (host program, not rebuilt): what blocks are for a flying mob.
package net.minecraft.world.level.pathfinder;

public class FlyNodeEvaluator extends WalkNodeEvaluator {
}
