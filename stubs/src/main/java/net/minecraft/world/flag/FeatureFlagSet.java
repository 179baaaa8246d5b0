// Stand-in for Minecraft's FeatureFlagSet (host program, not rebuilt): a set of enabled features.
package net.minecraft.world.flag;

public record FeatureFlagSet(long mask) {}
