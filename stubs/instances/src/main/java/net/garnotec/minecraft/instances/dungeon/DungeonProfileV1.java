// Stand-in for the garnotec_instances mod's dungeon profile (outside mod, not served): a dungeon's objectives.
package net.garnotec.minecraft.instances.dungeon;

import java.util.List;

public record DungeonProfileV1(String id, List<DungeonObjectiveV1> objectives) {}
