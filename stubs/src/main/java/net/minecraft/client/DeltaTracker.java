// Stand-in for Minecraft's DeltaTracker (host program, not rebuilt): the fraction of a tick passed at a frame.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    DeltaTracker ONE = ignored -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
