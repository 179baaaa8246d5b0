// Stand-in for the garnotec_instances mod's DungeonObjectiveType (outside mod, not served).
package net.garnotec.minecraft.instances.dungeon;

public enum DungeonObjectiveType {
    OBJECTIVE_BLOCK_INTERACTION
}
