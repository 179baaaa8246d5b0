// Stand-in for the garnotec_instances mod's InstanceService (outside mod, not served): runs, dungeon runs and
// profiles kept in memory; a block interaction inside a shared objective's bounds by a participant is recorded.
package net.garnotec.minecraft.instances.runtime;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.garnotec.minecraft.instances.core.RunRecord;
import net.garnotec.minecraft.instances.dungeon.DungeonObjectiveType;
import net.garnotec.minecraft.instances.dungeon.DungeonObjectiveV1;
import net.garnotec.minecraft.instances.dungeon.DungeonProfileV1;
import net.garnotec.minecraft.instances.dungeon.DungeonRunRecord;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

public class InstanceService {
    private final Map<String, RunRecord> runs = new LinkedHashMap<>();
    private final Map<String, DungeonRunRecord> dungeonRuns = new LinkedHashMap<>();
    private final Map<String, DungeonProfileV1> profiles = new LinkedHashMap<>();
    private final Set<BlockPos> blackveinGates = new HashSet<>();
    private boolean dungeonsEnabled = true;

    public boolean dungeonsEnabled() { return dungeonsEnabled; }
    public void setDungeonsEnabled(boolean enabled) { dungeonsEnabled = enabled; }
    public void putRun(RunRecord run) { runs.put(run.id, run); }
    public void putProfile(DungeonProfileV1 profile) { profiles.put(profile.id(), profile); }
    public void putDungeonRun(DungeonRunRecord run) { dungeonRuns.put(run.id, run.copy()); }
    public void addBlackveinGate(BlockPos pos) { blackveinGates.add(pos.immutable()); }

    /** Copies: a later change is not seen through them. */
    public Iterable<DungeonRunRecord> dungeonRuns() {
        return dungeonRuns.values().stream().map(DungeonRunRecord::copy).toList();
    }

    public Optional<DungeonRunRecord> dungeonRun(String id) {
        return Optional.ofNullable(dungeonRuns.get(id)).map(DungeonRunRecord::copy);
    }

    public Optional<RunRecord> run(String id) {
        return Optional.ofNullable(runs.get(id));
    }

    public DungeonProfileV1 dungeonProfile(String id) {
        return profiles.getOrDefault(id, new DungeonProfileV1(id, List.of()));
    }

    /** True when a Blackvein gate stands at this position and claims the click. */
    public boolean useBlackveinGate(ServerPlayer player, BlockPos pos) {
        return blackveinGates.contains(pos);
    }

    /** Records a participant's interaction with each block objective of a run in the player's world whose bounds hold the block. */
    public boolean onBlockInteraction(ServerPlayer player, BlockPos pos) {
        String world = player.level().dimension().identifier().toString();
        String uuid = player.getUUID().toString();
        boolean recorded = false;
        for (DungeonRunRecord run : dungeonRuns.values()) {
            RunRecord instance = runs.get(run.runId);
            if (instance == null || !world.equals(instance.worldId) || !run.participantUuids.contains(uuid)) continue;
            for (DungeonObjectiveV1 objective : dungeonProfile(run.profileId).objectives()) {
                if (objective.type() != DungeonObjectiveType.OBJECTIVE_BLOCK_INTERACTION || !objective.bounds().contains(pos.getX(), pos.getY(), pos.getZ())) continue;
                if (objective.randomSealSpots().isEmpty()) {
                    recorded |= run.completedObjectiveIds.add(objective.objectiveId());
                } else {
                    String target = "seal:" + pos.getX() + "," + pos.getY() + "," + pos.getZ();
                    Set<String> done = run.finiteObjectiveCompletedTargets.computeIfAbsent(objective.objectiveId(), ignored -> new HashSet<>());
                    recorded |= done.add(target);
                    if (done.size() >= objective.requiredCount()) run.completedObjectiveIds.add(objective.objectiveId());
                }
            }
        }
        return recorded;
    }
}
