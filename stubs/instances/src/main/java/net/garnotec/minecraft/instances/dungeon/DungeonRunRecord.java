// Stand-in for the garnotec_instances mod's DungeonRunRecord (outside mod, not served): one dungeon run's state.
package net.garnotec.minecraft.instances.dungeon;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DungeonRunRecord {
    public String id;
    public String runId;
    public String profileId;
    public DungeonRunState state = DungeonRunState.WAITING;
    public BlackveinClear blackveinClear;
    public boolean tracksEntrants;
    public boolean finiteObjectivesInitialized;
    public Map<String, Set<String>> finiteObjectiveTargets = new HashMap<>();
    public Map<String, Set<String>> finiteObjectiveCompletedTargets = new HashMap<>();
    public Set<String> completedObjectiveIds = new HashSet<>();
    public Set<String> participantUuids = new HashSet<>();
    public Set<String> enteredPlayerUuids = new HashSet<>();
    public Set<String> spectatorUuids = new HashSet<>();
    public Set<String> eliminatedPlayerUuids = new HashSet<>();
    public Set<String> dnfPlayerUuids = new HashSet<>();

    public DungeonRunRecord copy() {
        DungeonRunRecord copy = new DungeonRunRecord();
        copy.id = id;
        copy.runId = runId;
        copy.profileId = profileId;
        copy.state = state;
        copy.blackveinClear = blackveinClear;
        copy.tracksEntrants = tracksEntrants;
        copy.finiteObjectivesInitialized = finiteObjectivesInitialized;
        finiteObjectiveTargets.forEach((key, value) -> copy.finiteObjectiveTargets.put(key, new HashSet<>(value)));
        finiteObjectiveCompletedTargets.forEach((key, value) -> copy.finiteObjectiveCompletedTargets.put(key, new HashSet<>(value)));
        copy.completedObjectiveIds.addAll(completedObjectiveIds);
        copy.participantUuids.addAll(participantUuids);
        copy.enteredPlayerUuids.addAll(enteredPlayerUuids);
        copy.spectatorUuids.addAll(spectatorUuids);
        copy.eliminatedPlayerUuids.addAll(eliminatedPlayerUuids);
        copy.dnfPlayerUuids.addAll(dnfPlayerUuids);
        return copy;
    }
}
