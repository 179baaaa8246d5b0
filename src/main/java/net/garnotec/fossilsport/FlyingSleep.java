/*
 * Extends the shared sleep logic for fliers: a bird that should sleep while airborne first files a
 * SLEEP landing request and sleeps only once it is on the ground. trySleeping either sleeps at
 * once when grounded or searches for a landing spot, preferring leaf tops from findRoost and
 * falling back to findLandPosition. tick keeps the search going while sleep is still possible and
 * wanted, and abandons it otherwise. seeking marks an active search and retry throttles new
 * searches; both are reset, and any SLEEP landing is cancelled, when sleep state is set or loaded.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;

// Sleep for flying birds: lands on a nearby roost before falling asleep.
final class FlyingSleep extends PrehistoricSleep {
    private final NativeFlyingEntity bird;
    /**
     * Ticks left before another landing search: 100 after an accepted request, 20 after a failed
     * one.
     */
    private int retry;
    /**
     * True while the bird is airborne and working toward a place to sleep.
     */
    private boolean seeking;

    FlyingSleep(NativeFlyingEntity bird) {
        super(bird);
        this.bird = bird;
    }

    @Override
    public boolean canSleep() {
        // Refuses sleep while threatened, ordered with order() 1, ridden, starving, in water, or
        // above fluid within three blocks. A seeking bird dropping onto its landing still can.
        if (this.bird.isPanicking() || this.bird.getTarget() != null || this.bird.getLastHurtByMob() != null
                || this.bird.order() == 1 || this.bird.isVehicle() || this.bird.starving() || this.bird.isInWater()) {
            return false;
        }
        for (int i = 1; i <= 3; i++) {
            if (!this.bird.level().getFluidState(this.bird.blockPosition().below(i)).isEmpty()) {
                return false;
            }
        }
        return this.bird.onGround() || this.bird.isFlying() || this.bird.isTakingOff() || this.seeking;
    }

    @Override
    protected void trySleeping() {
        // On the ground no landing is needed, so flight is ended and any SLEEP landing dropped
        // before the parent makes the sleep attempt.
        if (this.bird.onGround()) {
            this.bird.setFlying(false);
            this.bird.landing().cancel(FlyingLanding.Reason.SLEEP);
            this.seeking = false;
            super.trySleeping();
            return;
        }
        // Waits while the throttle runs or a SLEEP landing is already pending.
        if (this.retry > 0 || this.bird.landing().pending(FlyingLanding.Reason.SLEEP)) {
            return;
        }
        this.seeking = true;
        BlockPos landing = this.findRoost();
        if (landing == null) {
            landing = this.bird.findLandPosition(false);
        }
        // No spot found, or request refused because allowed fails or the spot has no room, gets
        // the shorter 20-tick wait.
        this.retry = landing != null && this.bird.landing().request(landing, FlyingLanding.Reason.SLEEP) ? 100 : 20;
    }

    private BlockPos findRoost() {
        Level level = this.bird.level();
        BlockPos origin = this.bird.blockPosition();
        // First tries the blocks one and two directly below the bird.
        for (int dy = 1; dy <= 2; dy++) {
            BlockPos below = origin.below(dy);
            if (FlyingLanding.destination(this.bird, below) != null) {
                return below;
            }
        }
        // Walks square rings outward by Chebyshev distance, radius 0 being the bird's own column,
        // so nearer columns are tried first; radius 16 bounds the search to 33 by 33 columns.
        for (int radius = 0; radius <= 16; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Skips inner cells, which earlier rings have already covered.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                        continue;
                    }
                    int x = origin.getX() + dx;
                    int z = origin.getZ() + dz;
                    if (!level.hasChunkAt(new BlockPos(x, origin.getY(), z))) {
                        continue;
                    }
                    // top is the highest motion-blocking block counting leaves, ground the highest
                    // ignoring them; with no leaves on top the two are equal.
                    int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - 1;
                    int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
                    // The roost surface, top + 1, must not be above the bird, so the bird only
                    // descends onto a roost.
                    if (top + 1 > this.bird.getY()) {
                        continue;
                    }
                    BlockPos leaf = new BlockPos(x, top, z);
                    if (!level.getBlockState(leaf).is(BlockTags.LEAVES) || FlyingLanding.destination(this.bird, leaf) == null) {
                        continue;
                    }
                    // Example: top 70 over ground 64 gives 6 and is accepted at once; top 66 over
                    // ground 64 gives 2 and must pass the check below.
                    if (top - ground > 3) {
                        return leaf;
                    }
                    // Lower canopies count only when the top block below the leaf-free height is a log
                    // and some horizontal neighbour column is lower than the leaf.
                    if (level.getBlockState(new BlockPos(x, ground, z)).is(BlockTags.LOGS)) {
                        for (Direction direction : Direction.Plane.HORIZONTAL) {
                            BlockPos side = leaf.relative(direction);
                            if (level.hasChunkAt(side)
                                    && level.getHeight(Heightmap.Types.MOTION_BLOCKING, side.getX(), side.getZ()) < top + 1) {
                                return leaf;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void tick() {
        // Counts down every tick, whether seeking or not.
        if (this.retry > 0) {
            this.retry--;
        }
        if (this.seeking) {
            if (this.canSleep() && this.wantsToSleep()) {
                // Landed: sleep starts here directly, and setSleeping also clears seeking, retry
                // and the landing request.
                if (this.bird.onGround()) {
                    this.bird.setFlying(false);
                    this.seeking = false;
                    this.setSleeping(true);
                } else if (this.retry == 0 && !this.bird.landing().pending(FlyingLanding.Reason.SLEEP)) {
                    this.trySleeping();
                }
            } else {
                // Sleep is no longer possible or wanted, so the search and its landing request are
                // abandoned.
                this.seeking = false;
                this.bird.landing().cancel(FlyingLanding.Reason.SLEEP);
            }
        }
        super.tick();
    }

    @Override
    public void setSleeping(boolean sleeping) {
        // Any change to sleep state ends a search; cancel drops only a SLEEP request and leaves an
        // EXHAUSTION landing in place.
        this.seeking = false;
        this.retry = 0;
        this.bird.landing().cancel(FlyingLanding.Reason.SLEEP);
        super.setSleeping(sleeping);
    }

    @Override
    public void load(ValueInput input) {
        // seeking and retry are not read from input, so a loaded bird starts with no search
        // running.
        this.seeking = false;
        this.retry = 0;
        this.bird.landing().cancel(FlyingLanding.Reason.SLEEP);
        super.load(input);
    }
}
