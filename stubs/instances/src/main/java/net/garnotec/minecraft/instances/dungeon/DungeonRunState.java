// Stand-in for the garnotec_instances mod's DungeonRunState (outside mod, not served).
package net.garnotec.minecraft.instances.dungeon;

public enum DungeonRunState {
    WAITING,
    RUNNING,
    EXTRACTION_OPEN,
    ENDED
}
