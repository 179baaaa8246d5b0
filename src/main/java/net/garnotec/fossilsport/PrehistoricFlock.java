/*
 * Tracks flock membership for one mob. A flock object either follows a single leader or leads a
 * set of followers, because join refuses a mob that already has either. build gathers nearby
 * same-type flocks that follow no one and attaches them to a leader from the oldest age rank. tick
 * drops links to dead, removed, unloaded or far-away mobs and forgets the remembered attacker
 * after 100 ticks. buildGoal keeps a follower attached while it is in range, and wanderGoal moves
 * it near its leader.
 */
package net.garnotec.fossilsport;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

public final class PrehistoricFlock {
    private final NativePrehistoricEntity mob;
    private final int capacity;
    private PrehistoricFlock leader;
    private final Set<PrehistoricFlock> followers = new HashSet<>();
    private LivingEntity attacker;
    private long attackedAt;

    public PrehistoricFlock(NativePrehistoricEntity mob, int capacity) { this.mob = mob; this.capacity = capacity; }
    /**
     * Counts the mob itself, so a mob on its own has size 1, which is what capacity limits.
     */
    public int size() { return 1 + followers.size(); }
    public boolean isLeader() { return !followers.isEmpty(); }
    public boolean following() { return leader != null; }
    public NativePrehistoricEntity leader() { return leader == null ? null : leader.mob; }
    /**
     * Two flocks are the same when they share a root: the leader if there is one, otherwise the
     * flock itself.
     */
    public boolean same(PrehistoricFlock other) { return other != null && (leader == null ? this : leader) == (other.leader == null ? other : other.leader); }
    /**
     * The squared distance 151 is about 12.3 blocks.
     */
    public boolean inRange() { return leader != null && mob.distanceToSqr(leader.mob) <= 151.0; }
    public boolean join(PrehistoricFlock other) {
        if (other == this || following() || isLeader() || other.following() || other.size() >= other.capacity
                || other.mob.getType() != mob.getType() || !other.mob.isAlive()) return false;
        leader = other; other.followers.add(this); return true;
    }
    public void leave() { if (leader != null) { leader.followers.remove(this); leader = null; } }
    public void tick() {
        if (leader != null && (!leader.mob.isAlive() || leader.mob.isRemoved() || leader.mob.level() != mob.level())) leave();
        // A 1 in 200 chance per tick to check distance, leaving only when the leader is outside
        // the box inflated by 32 blocks.
        if (leader != null && mob.getRandom().nextInt(200) == 1 && !mob.getBoundingBox().inflate(32).intersects(leader.mob.getBoundingBox())) leave();
        // Also prunes followers that have switched to another leader, which keeps size accurate.
        followers.removeIf(f -> !f.mob.isAlive() || f.mob.isRemoved() || f.leader != this);
        if (attacker != null && attackedAt < mob.level().getGameTime() - 100) attacker = null;
    }
    public void attacked(LivingEntity target) { attacker = target; attackedAt = mob.level().getGameTime(); }
    public LivingEntity attacker() { return attacker; }
    /**
     * Ranks adults 2, young 1 and the rest 0? No: adults rank 2, young rank 0 and every other age
     * rank 1.
     */
    private static int age(NativePrehistoricEntity p) { return p.adult() ? 2 : p.young() ? 0 : 1; }
    /**
     * The candidates can include this mob. With ranks 2 (a leader), 1 and 1, the two rank-1 mobs
     * join the leader while it has room. With no leader at the top rank, this mob becomes the
     * leader only if it has that rank itself; join skips the chosen flock and any other leader.
     */
    public void build() {
        List<PrehistoricFlock> candidates = mob.level().getEntitiesOfClass(NativePrehistoricEntity.class,
                mob.getBoundingBox().inflate(32, 10, 32), p -> p.getType() == mob.getType() && p.flock() != null && p.isAlive()).stream()
                .map(NativePrehistoricEntity::flock).filter(f -> !f.following() && f.size() < f.capacity).toList();
        if (candidates.size() < 2) return;
        int oldest = candidates.stream().mapToInt(f -> age(f.mob)).max().orElse(age(mob));
        PrehistoricFlock chosen = candidates.stream().filter(f -> f.isLeader() && age(f.mob) == oldest).findFirst()
                .orElse(age(mob) == oldest ? this : null);
        if (chosen != null) for (PrehistoricFlock candidate : candidates) if (chosen.size() < chosen.capacity) candidate.join(chosen);
    }
    public Goal buildGoal() { return new Goal() {
        public boolean canUse() { return !isLeader(); }
        // A 1 in 1200 chance on each check ends following on its own.
        public boolean canContinueToUse() { return following() && inRange() && mob.getRandom().nextInt(1200) > 0; }
        public void start() { build(); }
        public void stop() { leave(); }
    }; }
    public Goal wanderGoal() { return new Goal() {
        // Waits a delay of 10 to 29 ticks (before the tick-rate adjustment) between tries, so
        // followers do not all search at once.
        private int search = reducedTickDelay(10 + mob.getRandom().nextInt(200) % 20), path;
        { setFlags(EnumSet.of(Flag.MOVE)); }
        public boolean canUse() { if (isLeader() || mob.order() != 0 || mob.getTarget() != null || mob.isSleeping() || mob.isFleeing()) return false;
            if (search-- > 0) return false; search = reducedTickDelay(10 + mob.getRandom().nextInt(200) % 20); return following(); }
        public boolean canContinueToUse() { return following() && inRange() && mob.order() == 0 && mob.getTarget() == null && !mob.isSleeping() && !mob.isFleeing(); }
        public void start() { path = 0; }
        // Re-plans about every 25 ticks, picking a spot around itself when it is already within 7
        // blocks of the leader and around the leader otherwise.
        public void tick() { if (--path > 0 || leader == null) return; path = adjustedTickDelay(25);
            Vec3 pos = LandRandomPos.getPos(mob.distanceTo(leader.mob) < 7 ? mob : leader.mob, 5, 7);
            if (pos != null) mob.getNavigation().moveTo(pos.x, pos.y, pos.z, 1); }
        public void stop() { mob.getNavigation().stop(); }
    }; }
}
