/*
 * Links seal blocks to the dungeon runs of the instance service. It finds the run whose instance
 * world id matches the level's dimension, then looks for block-interaction objectives in that
 * run's profile that target a seal id and whose bounds cover the position. isObjective only
 * reports whether such an objective exists. activate asks decision for a verdict; only on ACTIVATE
 * does it forward the interaction to the service, then reloads the saved run to confirm the
 * progress was recorded. Seals with random spots are tracked per position through the "seal:x,y,z"
 * target key, which is looked up in the run's finite-objective target maps.
 */
package net.garnotec.minecraft.seal;

import java.util.List;
import java.util.Set;

import net.garnotec.minecraft.instances.GarnotecInstances;
import net.garnotec.minecraft.instances.core.RunRecord;
import net.garnotec.minecraft.instances.dungeon.DungeonObjectiveAggregation;
import net.garnotec.minecraft.instances.dungeon.DungeonObjectiveBoundsV1;
import net.garnotec.minecraft.instances.dungeon.DungeonObjectiveType;
import net.garnotec.minecraft.instances.dungeon.DungeonObjectiveV1;
import net.garnotec.minecraft.instances.dungeon.DungeonRunRecord;
import net.garnotec.minecraft.instances.dungeon.DungeonRunState;
import net.garnotec.minecraft.instances.runtime.InstanceService;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

final class PlatformSealBridge {
    /**
     * Seal ids accepted as an objective's target id, under both namespaces; objectives naming any
     * other block are ignored by every check in this class.
     */
    private static final Set<String> SEAL_IDS = Set.of("garnotec_instances:dungeon_seal", "garnotec_instances:tall_dungeon_seal",
            "garnotec_dungeon_seal:dungeon_seal", "garnotec_dungeon_seal:tall_dungeon_seal");
    private PlatformSealBridge() {}

    /**
     * True when a run in this dimension has a seal interaction objective whose bounds contain pos;
     * unlike decision, it ignores random-spot selection, aggregation and player state. False when
     * the service is absent or dungeons are disabled.
     */
    static boolean isObjective(Level level, BlockPos pos) {
        InstanceService service = GarnotecInstances.tryService();
        if (service == null || !service.dungeonsEnabled()) return false;
        // Runs are matched to the level by comparing the dimension identifier string with the
        // instance's world id; runs whose instance record is missing are skipped.
        String world = level.dimension().identifier().toString();
        for (DungeonRunRecord run : service.dungeonRuns()) {
            RunRecord instance = service.run(run.runId).orElse(null);
            if (instance == null || !world.equals(instance.worldId)) continue;
            if (service.dungeonProfile(run.profileId).objectives().stream().anyMatch(o -> o.type() == DungeonObjectiveType.OBJECTIVE_BLOCK_INTERACTION
                    && SEAL_IDS.contains(o.targetId()) && o.bounds().contains(pos.getX(), pos.getY(), pos.getZ()))) return true;
        }
        return false;
    }

    static SealDecision.Result activate(ServerPlayer player, BlockPos pos) {
        InstanceService service = GarnotecInstances.tryService();
        if (service == null || !service.dungeonsEnabled()) return SealDecision.Result.UNBOUND;
        // When the Blackvein gate takes the click, the seal's ACTIVE property picks the reply
        // (ALREADY_ACTIVE when lit, LOCKED otherwise) and no run is examined.
        if (service.useBlackveinGate(player, pos)) return player.level().getBlockState(pos).getValue(DungeonSealBlock.ACTIVE)
                ? SealDecision.Result.ALREADY_ACTIVE : SealDecision.Result.LOCKED;
        String world = player.level().dimension().identifier().toString();
        String uuid = player.getUUID().toString();
        for (DungeonRunRecord run : service.dungeonRuns()) {
            RunRecord instance = service.run(run.runId).orElse(null);
            if (instance == null || !world.equals(instance.worldId)) continue;
            List<DungeonObjectiveV1> objectives = service.dungeonProfile(run.profileId).objectives();
            // Only the first run in this world with an existing instance is ever evaluated,
            // because every path after this point returns.
            SealDecision.Result decision = decision(run, objectives, pos, uuid);
            if (decision != SealDecision.Result.ACTIVATE) return decision;
            // This repeats decision's filter, and decision gave ACTIVATE only when exactly one
            // objective matched, so findFirst returns that same objective and orElseThrow does not
            // fire here.
            DungeonObjectiveV1 objective = objectives.stream().filter(candidate -> candidate.type() == DungeonObjectiveType.OBJECTIVE_BLOCK_INTERACTION
                    && SEAL_IDS.contains(candidate.targetId()) && candidate.bounds().contains(pos.getX(), pos.getY(), pos.getZ())
                    && selectedAt(run, candidate, pos)).findFirst().orElseThrow();
            service.onBlockInteraction(player, pos);
            // Reloads the run by id so the check below reads the state stored after
            // onBlockInteraction, not the record fetched before it.
            DungeonRunRecord saved = service.dungeonRun(run.id).orElseThrow();
            // A fixed seal counts as recorded when its objective id is in completedObjectiveIds; a
            // random-spot seal counts when this position's key is in the objective's
            // completed-target set. If neither holds, the reply is DENIED.
            boolean recorded = objective.randomSealSpots().isEmpty()
                    ? saved.completedObjectiveIds.contains(objective.objectiveId())
                    : saved.finiteObjectiveCompletedTargets.getOrDefault(objective.objectiveId(), Set.of()).contains(sealTarget(pos));
            return recorded ? SealDecision.Result.ACTIVATE : SealDecision.Result.DENIED;
        }
        return SealDecision.Result.UNBOUND;
    }

    static SealDecision.Result decision(
            DungeonRunRecord run,
            List<DungeonObjectiveV1> objectives,
            BlockPos pos,
            String uuid) {
        // A verdict computed from a run snapshot with no side effects; it is UNBOUND unless
        // exactly one selected seal objective covers pos, so two overlapping seal objectives on
        // one block give UNBOUND.
        List<DungeonObjectiveV1> matches = objectives.stream().filter(candidate ->
                candidate.type() == DungeonObjectiveType.OBJECTIVE_BLOCK_INTERACTION
                        && SEAL_IDS.contains(candidate.targetId())
                        && candidate.bounds().contains(pos.getX(), pos.getY(), pos.getZ())
                        && selectedAt(run, candidate, pos))
                .toList();
        if (matches.size() != 1) return SealDecision.Result.UNBOUND;
        DungeonObjectiveV1 objective = matches.getFirst();
        DungeonObjectiveBoundsV1 bounds = objective.bounds();
        // Only SHARED aggregation objectives are handled; any other aggregation is UNBOUND.
        if (objective.aggregation() != DungeonObjectiveAggregation.SHARED) return SealDecision.Result.UNBOUND;
        boolean random = !objective.randomSealSpots().isEmpty();
        // A random-spot objective needs its targets initialized with pos among them. A fixed seal
        // needs requiredCount 1 and single-block bounds equal to pos: bounds
        // (10,64,-3)..(10,64,-3) accept only (10,64,-3), while a two-block box is UNBOUND even for
        // a position inside it.
        if (random) {
            if (!run.finiteObjectivesInitialized || !run.finiteObjectiveTargets
                    .getOrDefault(objective.objectiveId(), Set.of()).contains(sealTarget(pos)))
                return SealDecision.Result.UNBOUND;
        } else if (objective.requiredCount() != 1
                || bounds.minimumX() != bounds.maximumX()
                || bounds.minimumY() != bounds.maximumY()
                || bounds.minimumZ() != bounds.maximumZ()
                || pos.getX() != bounds.minimumX()
                || pos.getY() != bounds.minimumY()
                || pos.getZ() != bounds.minimumZ()) return SealDecision.Result.UNBOUND;
        // Eligible means a participant who entered (when the run tracks entrants) and is not a
        // spectator, eliminated or DNF.
        boolean eligible = run.participantUuids.contains(uuid)
                && (!run.tracksEntrants || run.enteredPlayerUuids.contains(uuid))
                && !run.spectatorUuids.contains(uuid)
                && !run.eliminatedPlayerUuids.contains(uuid)
                && !run.dnfPlayerUuids.contains(uuid);
        // Progress counts while RUNNING, or during EXTRACTION_OPEN for runs with a Blackvein
        // clear; when that clear exists, its progressOpen must also hold at the current wall-clock
        // time.
        boolean progress = (run.state == DungeonRunState.RUNNING
                || (run.blackveinClear != null && run.state == DungeonRunState.EXTRACTION_OPEN))
                && (run.blackveinClear == null
                || run.blackveinClear.progressOpen(System.currentTimeMillis()));
        SealDecision.Result result = SealDecision.evaluate(eligible, progress, objective.objectiveId(),
                run.completedObjectiveIds, Set.copyOf(objective.dependencies()));
        // evaluate only knows whole-objective completion, so a random spot already lit at this
        // position is reported ALREADY_ACTIVE here even while other spots of the objective remain
        // open.
        if (result == SealDecision.Result.ACTIVATE && random && run.finiteObjectiveCompletedTargets
                .getOrDefault(objective.objectiveId(), Set.of()).contains(sealTarget(pos))) {
            return SealDecision.Result.ALREADY_ACTIVE;
        }
        return result;
    }

    private static String sealTarget(BlockPos pos) {
        // For example, pos (10,64,-3) gives "seal:10,64,-3"; the same key is used for both
        // selected and completed spots.
        return "seal:" + pos.getX() + "," + pos.getY() + "," + pos.getZ();
    }

    /**
     * Objectives without random spots count as selected everywhere inside their bounds;
     * random-spot objectives only at positions listed for this run.
     */
    private static boolean selectedAt(DungeonRunRecord run, DungeonObjectiveV1 objective, BlockPos pos) {
        return objective.randomSealSpots().isEmpty() || run.finiteObjectiveTargets
                .getOrDefault(objective.objectiveId(), Set.of()).contains(sealTarget(pos));
    }
}
