// Stand-in for the garnotec_instances mod's DungeonObjectiveAggregation (outside mod, not served).
package net.garnotec.minecraft.instances.dungeon;

public enum DungeonObjectiveAggregation {
    SHARED,
    PER_PLAYER
}
