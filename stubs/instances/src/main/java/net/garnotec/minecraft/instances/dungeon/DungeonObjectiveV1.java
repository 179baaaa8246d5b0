// Stand-in for the garnotec_instances mod's dungeon objective (outside mod, not served).
package net.garnotec.minecraft.instances.dungeon;

import java.util.List;

public record DungeonObjectiveV1(String objectiveId, DungeonObjectiveType type, String targetId, DungeonObjectiveBoundsV1 bounds,
        DungeonObjectiveAggregation aggregation, int requiredCount, List<String> dependencies, List<String> randomSealSpots) {}
