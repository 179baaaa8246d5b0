/*
 * Runs one heavy attack animation of a prehistoric mob against a server player on the server, and
 * decides during the animation whether its animated hitbox reaches the target. begin checks the
 * preconditions and records the target, the animation and the start tick. tick then cancels the
 * attack when those conditions fail or the animation runs out, and otherwise samples the hitbox
 * four times per tick. At most one hit lands per animation, and active() is true exactly while an
 * animation is recorded.
 */
package net.garnotec.fossilsport;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Server-side hitbox check for a mob's heavy attack animation. */
public final class PrehistoricAnimatedAttack {
	private final NativePrehistoricEntity mob;
	private ServerPlayer target;
	private PrehistoricMotionData.Animation animation;
	/**
	 * Start tick, last sampled tick, and whether this animation has already hit.
	 */
	private int started;
	private int lastTick = -1;
	private boolean hit;

	public PrehistoricAnimatedAttack(final NativePrehistoricEntity mob) {
		this.mob = mob;
	}

	public boolean active() {
		return this.animation != null;
	}

	public boolean begin(
			final ServerPlayer target, final PrehistoricMotionData.Animation animation) {
		// Refuses to start if an attack is already running, on the client, for a non-heavy
		// animation, for an invalid target or one that is not the mob's current target, or for an
		// animation outside the profile's set.
		if (this.active()
				|| !(this.mob.level() instanceof ServerLevel)
				|| !animation.heavy()
				|| !this.valid(target)
				|| this.mob.getTarget() != target
				|| !PrehistoricMotionData.of(this.mob.level(), this.mob.profile())
						.allAnimations()
						.contains(animation)) {
			return false;
		}

		// The target must also overlap the profile's attack bounds and be in sight.
		if (!PrehistoricMotionData.of(this.mob.level(), this.mob.profile())
				.attackBounds(this.mob)
				.intersects(target.getBoundingBox())
				|| !this.mob.hasLineOfSight(target)) {
			return false;
		}

		PrehistoricAnimatedHitbox.of(this.mob.profile()).localPosition(animation.name(), 0.0D);
		this.target = target;
		this.animation = animation;
		this.started = this.mob.tickCount;
		this.lastTick = -1;
		this.hit = false;

		// Navigation and movement input are stopped so the mob stands still while the animation
		// plays.
		this.mob.getNavigation().stop();
		this.mob.setZza(0.0F);
		this.mob.setXxa(0.0F);
		this.mob.animate(animation);

		return true;
	}

	/**
	 * Checked both at start and on every tick, so losing any of these conditions cancels a running
	 * attack.
	 */
	private boolean valid(final ServerPlayer target) {
		return target != null
				&& this.mob.isAlive()
				&& target.isAlive()
				&& target.level() == this.mob.level()
				&& !target.isSpectator()
				&& !target.isCreative()
				&& this.mob.canAttack(target)
				&& !this.mob.isSleeping()
				&& this.mob.order() != 2
				&& !this.mob.isFleeing();
	}

	public void tick() {
		if (!this.active()) {
			return;
		}

		// Elapsed ticks run from 0 through lengthTicks inclusive. A negative value cancels as
		// well.
		final int elapsed = this.mob.tickCount - this.started;
		if (!this.valid(this.target)
				|| this.mob.getTarget() != this.target
				|| elapsed < 0
				|| elapsed > this.animation.lengthTicks()) {
			this.cancel();
			return;
		}

		// Sample the animation at most once per server tick.
		if (this.lastTick == this.mob.tickCount) {
			return;
		}
		this.lastTick = this.mob.tickCount;
		// After a hit, or while sight is blocked, sampling stops, but the attack stays active
		// until it is cancelled.
		if (this.hit || !this.mob.hasLineOfSight(this.target)) {
			return;
		}

		final var model = PrehistoricAnimatedHitbox.of(this.mob.profile());
		// Check four sub-tick positions leading up to the current tick.
		for (int part = 0; part < 4; part++) {
			// Samples at elapsed − ¾, −½, −¼ and 0 ticks, converted to seconds and never below 0.
			// For example, elapsed 5 gives 0.2125, 0.225, 0.2375 and 0.25 s.
			final double seconds = Math.max(0.0D, elapsed - (3 - part) / 4.0D) / 20.0D;
			if (model
					.worldBox(this.mob, this.animation.name(), seconds)
					.intersects(this.target.getBoundingBox())) {
				this.hit = true;
				// Only a mob wider than its target tosses it upward, by 0.4 × (1 − knockback
				// resistance) + 0.1. Full resistance leaves just 0.1.
				if (this.mob.getBbWidth() > this.target.getBbWidth()) {
					final double resistance =
							1.0D - this.target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
					this.target.setDeltaMovement(
							this.target
									.getDeltaMovement()
									.add(0.0D, 0.4D * resistance + 0.1D, 0.0D));
					this.target.needsSync = true;
				}
				this.mob.doHurtTarget((ServerLevel) this.mob.level(), this.target);
				return;
			}
		}
	}

	/**
	 * Clears the running state. started is left as it is because begin sets it again.
	 */
	public void cancel() {
		this.target = null;
		this.animation = null;
		this.hit = false;
		this.lastTick = -1;
	}
}
