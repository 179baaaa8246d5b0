/*
 * Keeps one pending landing request per bird, made of a support block, a reason and an expiry game
 * time, and runs as a move-and-look goal that steers toward it. Callers use request to set or
 * replace the request, and cancel or clear to drop it. maintain drops it when the bird may no
 * longer land, the time runs out, the spot stops being usable, or the bird is neither flying nor
 * taking off; canUse and tick both call it first. destination turns a support block into the point
 * on its top face where the bird's landing box fits, and visible adds a line-of-sight test to that
 * point.
 */
package net.garnotec.fossilsport;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

// Flies the bird to a requested landing surface and drops the request once it is no longer valid.
final class FlyingLanding extends Goal {
    /**
     * Declaration order is a priority: request compares ordinals, so a pending SLEEP cannot be
     * replaced by EXHAUSTION, while EXHAUSTION can be replaced by SLEEP.
     */
    enum Reason {
        EXHAUSTION,
        SLEEP
    }

    private final NativeFlyingEntity bird;
    /**
     * Non-null exactly while a request is pending; reason is set and cleared with it.
     */
    private BlockPos support;
    private Reason reason;
    /**
     * Game time at or after which maintain drops the request.
     */
    private long expires;

    FlyingLanding(NativeFlyingEntity bird) {
        this.bird = bird;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    boolean pending() {
        return this.support != null;
    }

    boolean pending(Reason value) {
        return this.pending() && this.reason == value;
    }

    boolean allowed() {
        // order() 2, any target or any last attacker also blocks landing; maintain rechecks this,
        // so a pending request is dropped as soon as one of these turns true.
        return this.bird.isAlive() && !this.bird.isRemoved() && !this.bird.isNoAi() && !this.bird.isVehicle() && !this.bird.isSleeping()
                && !this.bird.isWeak() && !this.bird.isPanicking() && this.bird.order() != 2
                && this.bird.getTarget() == null && this.bird.getLastHurtByMob() == null;
    }

    boolean request(BlockPos target, Reason next) {
        if (!this.allowed() || destination(this.bird, target) == null) {
            return false;
        }
        if (this.pending() && this.reason.ordinal() > next.ordinal()) {
            return false;
        }
        // Repeating the same target and reason keeps the old expiry, so repeated calls cannot hold
        // a request open past 600 ticks from when it was first set.
        if (!this.pending() || !this.support.equals(target) || this.reason != next) {
            this.support = target.immutable();
            this.reason = next;
            this.expires = this.bird.level().getGameTime() + 600L;
        }
        return true;
    }

    void cancel(Reason value) {
        if (this.pending(value)) {
            this.clear();
        }
    }

    void clear() {
        this.support = null;
        this.reason = null;
        // Also resets the moving flag of a CustomFlightMoveControl; other move controls are left
        // as they are.
        if (this.bird.getMoveControl() instanceof CustomFlightMoveControl control) {
            control.setMoving(false);
        }
    }

    void maintain() {
        // The last condition means neither flying nor taking off, since && binds tighter than ||.
        if (this.pending() && (!this.allowed() || this.bird.level().getGameTime() >= this.expires
                || destination(this.bird, this.support) == null
                || !this.bird.isFlying() && !this.bird.isTakingOff())) {
            this.clear();
        }
    }

    @Override
    public boolean canUse() {
        this.maintain();
        return this.pending();
    }

    @Override
    public boolean canContinueToUse() {
        // Reuses canUse, so the request is revalidated each time the running goal is checked.
        return this.canUse();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        // Stops any current path before tick starts steering with moveTo.
        this.bird.getNavigation().stop();
        this.tick();
    }

    @Override
    public void tick() {
        this.maintain();
        if (!this.pending()) {
            return;
        }
        // Recomputed every tick because the block or the space above it can change while the bird
        // flies.
        Vec3 target = destination(this.bird, this.support);
        if (target == null) {
            this.clear();
            return;
        }
        this.bird.getLookControl().setLookAt(target);
        this.bird.moveTo(target, true, true);
    }

    @Override
    public void stop() {
        this.clear();
    }

    /**
     * Returns null for any unusable support: outside the height range, unloaded, without a
     * collision shape, holding fluid, with no upward face under its centre, or with no room for
     * the landing box.
     */
    static Vec3 destination(NativeFlyingEntity bird, BlockPos support) {
        if (support == null) {
            return null;
        }
        Level level = bird.level();
        // Example: with a max Y of 319, supports at Y 318 or above are rejected.
        if (support.getY() < level.getMinY() || support.getY() >= level.getMaxY() - 1
                || !level.hasChunkAt(support)) {
            return null;
        }
        BlockState state = level.getBlockState(support);
        VoxelShape shape = state.getCollisionShape(level, support);
        if (shape.isEmpty() || !level.getFluidState(support).isEmpty()) {
            return null;
        }

        double x = support.getX() + 0.5;
        double z = support.getZ() + 0.5;
        // Casts straight down through the block centre, from just above the shape's top to just
        // below the block; for a bottom slab with top 0.5, the ray runs from y+0.51 to y-0.01 and
        // hits the top face at y+0.5.
        BlockHitResult surface = shape.clip(
                new Vec3(x, support.getY() + shape.max(Direction.Axis.Y) + 0.01, z),
                new Vec3(x, support.getY() - 0.01, z),
                support
        );
        // A hit on any other face, or no hit because the shape is open at its centre column, means
        // there is no top to stand on there.
        if (surface == null || surface.getDirection() != Direction.UP) {
            return null;
        }

        Vec3 target = surface.getLocation();
        EntityDimensions dimensions = bird.landingDimensions();
        // Half the landing width; the box is centred on the hit point and raised by 0.001 so the
        // surface it stands on does not count as a collision.
        double radius = dimensions.width() / 2.0F;
        AABB body = new AABB(
                target.x - radius,
                target.y + 0.001,
                target.z - radius,
                target.x + radius,
                target.y + dimensions.height(),
                target.z + radius
        );
        if (body.maxY >= level.getMaxY()
                || !level.hasChunksAt(
                BlockPos.containing(body.minX, body.minY, body.minZ),
                BlockPos.containing(body.maxX, body.maxY, body.maxZ)
        )
                || !level.noCollision(bird, body)) {
            return null;
        }
        return target;
    }

    static boolean visible(NativeFlyingEntity bird, BlockPos support) {
        Vec3 target = destination(bird, support);
        if (target == null) {
            return false;
        }
        BlockHitResult hit = bird.level().clip(new ClipContext(
                bird.getEyePosition(),
                target.add(0.0, 0.05, 0.0),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                bird
        ));
        // Visible if the ray from the eyes to just above the landing point hits no collider, or
        // hits the support block itself first; fluids are ignored.
        return hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(support);
    }
}
