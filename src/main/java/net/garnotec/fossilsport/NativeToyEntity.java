/*
 * A toy entity placed in the world, whose behaviour depends on its kind from FossilsToys and on a
 * synced variant string. Balls run their own rolling physics on the server: they bounce off walls
 * and are pushed away from overlapping entities. Posts and logs never move, and they try to
 * recover themselves as items whenever their supporting block is gone. hurtServer sorts damage by
 * source: players with build rights pick the toy up, prehistoric mobs play with it, arrows push
 * balls, and fire or cramming recover it. The variant and the log swing state are synced to
 * clients and saved together with older key names.
 */
package net.garnotec.fossilsport;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/** Placed toy (ball, post or log) that prehistoric mobs can play with. */
public final class NativeToyEntity extends Entity implements GeoEntity {
	/**
	 * Synced variant id. setVariant only stores ids that FossilsToys.valid accepts for this kind,
	 * but a loaded save may keep any string.
	 */
	private static final EntityDataAccessor<String> VARIANT =
			SynchedEntityData.defineId(NativeToyEntity.class, EntityDataSerializers.STRING);
	/**
	 * Countdown of the log swing in ticks. It is set to 40 when a mob plays with a log, lowered by
	 * one per server tick, and clamped to 0–40 on load.
	 */
	private static final EntityDataAccessor<Integer> SWING =
			SynchedEntityData.defineId(NativeToyEntity.class, EntityDataSerializers.INT);
	/**
	 * SWING_X and SWING_Z hold the horizontal unit direction from the mob to the log with the axes
	 * swapped: SWING_X gets the z part and SWING_Z gets the x part. For example, a mob 2 blocks
	 * west (away = (2,0,0)) gives SWING_X 0 and SWING_Z 1.
	 */
	private static final EntityDataAccessor<Float> SWING_X =
			SynchedEntityData.defineId(NativeToyEntity.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> SWING_Z =
			SynchedEntityData.defineId(NativeToyEntity.class, EntityDataSerializers.FLOAT);

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public NativeToyEntity(final EntityType<? extends NativeToyEntity> type, final Level level) {
		super(type, level);
	}

	public FossilsToys.Kind kind() {
		return FossilsToys.kind(getType());
	}

	public String variant() {
		return this.entityData.get(VARIANT);
	}

	public boolean valid() {
		return FossilsToys.valid(this.kind(), this.variant());
	}

	/**
	 * Unknown ids throw instead of being stored, so only loading can leave an invalid variant.
	 */
	public void setVariant(final String id) {
		if (!FossilsToys.valid(this.kind(), id)) {
			throw new IllegalArgumentException("Invalid toy variant");
		}

		this.entityData.set(VARIANT, id);
	}

	@Override
	protected void defineSynchedData(final SynchedEntityData.Builder builder) {
		builder.define(VARIANT, "");
		builder.define(SWING, 0);
		builder.define(SWING_X, 0.0F);
		builder.define(SWING_Z, 0.0F);
	}

	public int swingTicks() {
		return this.entityData.get(SWING);
	}

	public float swingX() {
		return this.entityData.get(SWING_X);
	}

	public float swingZ() {
		return this.entityData.get(SWING_Z);
	}

	/**
	 * A ball never needs support. A post needs a non-empty block directly below its block
	 * position, and a log needs one two blocks above.
	 */
	public boolean supported() {
		return switch (this.kind()) {
			case BALL -> true;
			case POST -> !this.level().isEmptyBlock(this.blockPosition().below());
			case LOG -> !this.level().isEmptyBlock(this.blockPosition().above(2));
		};
	}

	@Override
	public boolean isPickable() {
		// Every toy can be targeted until removed, which lets players and mobs reach hurtServer.
		return !this.isRemoved();
	}

	@Override
	public boolean canBeCollidedWith(final Entity entity) {
		// Posts and logs are solid to other entities. Balls are not solid but are pushable
		// instead.
		return this.kind() != FossilsToys.Kind.BALL && !this.isRemoved();
	}

	@Override
	public boolean isPushable() {
		return this.kind() == FossilsToys.Kind.BALL;
	}

	public ItemStack getPickResult() {
		final Item item = FossilsToys.item(this.kind(), this.variant());

		return item == null ? ItemStack.EMPTY : new ItemStack(item);
	}

	private SoundEvent sound() {
		return switch (this.kind()) {
			case BALL -> SoundEvents.SLIME_ATTACK;
			case POST -> SoundEvents.WOOL_BREAK;
			case LOG -> SoundEvents.WOOD_HIT;
		};
	}

	/**
	 * The pitch is 1.0 plus a random offset within ±0.2. For example, draws of 0.7 and 0.2 give
	 * 1.1. Posts and logs scale it by 0.2, which gives 0.22.
	 */
	private void noise() {
		this.playSound(
				this.sound(),
				1.0F,
				((this.random.nextFloat() - this.random.nextFloat()) * 0.2F + 1.0F)
						* (this.kind() == FossilsToys.Kind.BALL ? 1.0F : 0.2F));
	}

	/**
	 * Returns false without changes if the toy is already removed or its variant is invalid.
	 * Outside creative the pick item must be dropped first, and if FossilsInventory.drop fails the
	 * toy stays. Creative removal drops nothing.
	 */
	public boolean recover(final ServerLevel level, final boolean creative) {
		if (this.isRemoved() || !this.valid()) {
			return false;
		}

		if (!creative && !FossilsInventory.drop(level, this, this.getPickResult())) {
			return false;
		}

		this.discard();
		this.noise();

		return true;
	}

	@Override
	public boolean hurtServer(final ServerLevel level, final DamageSource source, final float amount) {
		if (this.isRemoved() || !this.valid()) {
			return false;
		}

		// The direct player check comes first, so a player hit never counts as play. Players
		// without build rights get false and the toy stays.
		if (source.getDirectEntity() instanceof final Player player) {
			return player.getAbilities().mayBuild && this.recover(level, player.isCreative());
		}

		// This branch always returns false, so play by a prehistoric mob never counts as damage.
		// useToy, given the kind's bonus, decides whether play happens at all.
		if (source.getEntity() instanceof final NativePrehistoricEntity mob) {
			if (mob.useToy(this.kind().bonus)) {
				if (this.kind() == FossilsToys.Kind.BALL) {
					this.push(mob);
				}

				if (this.kind() == FossilsToys.Kind.LOG) {
					var away = this.position().subtract(mob.position());
					final double horizontal = away.horizontalDistance();
					// The 1.0e-6 guard avoids dividing by zero when the mob is straight above or
					// below the log. In that case both swing parts become 0.
					this.entityData.set(
							SWING_X, horizontal < 1.0e-6 ? 0.0F : (float) (away.z / horizontal));
					this.entityData.set(
							SWING_Z, horizontal < 1.0e-6 ? 0.0F : (float) (away.x / horizontal));
					this.entityData.set(SWING, 40);
				}

				this.noise();
			}

			return false;
		}

		// Only balls react to arrows. Arrows hitting posts or logs fall through to the remaining
		// checks.
		if (this.kind() == FossilsToys.Kind.BALL
				&& source.getDirectEntity() instanceof final AbstractArrow arrow) {
			this.push(arrow);
			this.noise();

			return true;
		}

		// Fire and cramming recover the toy as a non-creative drop, so its item is dropped.
		if (source.is(DamageTypeTags.IS_FIRE) || source == this.damageSources().cramming()) {
			return this.recover(level, false);
		}

		// Falling out of the world discards the toy without dropping an item.
		if (source == this.damageSources().fellOutOfWorld()) {
			this.discard();
		}

		return false;
	}

	/**
	 * Only balls move, and one toy never pushes off another. The offset is scaled by its
	 * horizontal length, and yaw faces the travel direction. For example, with the entity at x=0
	 * and the ball at x=3, the direction is (1,·,0), the push is (0.5, 0.1, 0) and yaw is
	 * atan2(-1,0), which is -90°.
	 */
	public void push(final Entity entity) {
		if (this.kind() != FossilsToys.Kind.BALL || entity instanceof NativeToyEntity) {
			return;
		}

		var direction = this.position().subtract(entity.position());
		final double horizontal = direction.horizontalDistance();
		direction =
				horizontal < 1.0e-6 ? new Vec3(0.0, 0.0, 1.0) : direction.scale(1.0 / horizontal);

		this.setYRot((float) Math.toDegrees(Math.atan2(-direction.x, direction.z)));
		this.push(direction.x * 0.5, 0.1, direction.z * 0.5);
		// Marks the velocity change to be sent to clients.
		this.needsSync = true;
	}

	@Override
	public void tick() {
		super.tick();

		// Toys with an unknown variant skip all of their own behaviour.
		if (!this.valid()) {
			return;
		}

		// Only the server counts the swing down. Clients read the synced value.
		if (this.swingTicks() > 0 && !this.level().isClientSide()) {
			this.entityData.set(SWING, this.swingTicks() - 1);
		}

		// Posts and logs lose any velocity every tick. An unsupported one retries recovery each
		// server tick until the drop succeeds.
		if (this.kind() != FossilsToys.Kind.BALL) {
			this.setDeltaMovement(Vec3.ZERO);

			if (!this.level().isClientSide() && !this.supported()) {
				this.recover((ServerLevel) this.level(), false);
			}

			return;
		}

		// The rolling look adds 14° of pitch per tick while horizontal speed is above 0.01 (a
		// squared speed above 1e-4). This runs on both sides.
		if (this.getDeltaMovement().horizontalDistanceSqr() > 1.0E-4D) {
			this.setXRot(this.getXRot() + 14.0F);
		}

		if (this.level().isClientSide()) {
			return;
		}

		if (this.isInWater()) {
			this.push(0.0D, 0.1D, 0.0D);
		}

		// Hitting a wall reverses horizontal velocity and adds 0.1 upward, which makes a bounce.
		if (this.horizontalCollision) {
			this.setDeltaMovement(
					this.getDeltaMovement().multiply(-1.0D, 1.0D, -1.0D).add(0.0D, 0.1D, 0.0D));
		}

		this.move(MoverType.SELF, this.getDeltaMovement());
		// Friction is 0.8 in water, the block's friction × 0.91 on ground (for example 0.6 gives
		// 0.546), and 0.91 in the air.
		final double friction =
				this.isInWater()
						? 0.8D
						: this.onGround()
								? this.level()
											.getBlockState(this.getBlockPosBelowThatAffectsMyMovement())
											.getBlock()
											.getFriction()
										* 0.91D
								: 0.91D;

		var movement = this.getDeltaMovement();
		// Gravity is 0.08 in air and 0.005 in water, or none when no-gravity is set. Vertical drag
		// is then 0.98 in air and 0.8 in water.
		this.setDeltaMovement(
				movement.x * friction,
				(movement.y - (this.isNoGravity() ? 0.0D : this.isInWater() ? 0.005D : 0.08D))
						* (this.isInWater() ? 0.8D : 0.98D),
				movement.z * friction);

		// The ball is pushed away from each pushable entity overlapping its box. push skips other
		// toys.
		for (final Entity entity :
				this.level().getEntities(this, this.getBoundingBox(), Entity::isPushable)) {
			this.push(entity);
		}
	}

	@Override
	protected void addAdditionalSaveData(final ValueOutput output) {
		// The current Variant key is written alongside the older color and woodType keys. A ball
		// whose variant is not a dye name saves WHITE's id.
		output.putInt("ToySchema", 1);
		output.putString("Variant", this.variant());

		if (this.kind() == FossilsToys.Kind.BALL) {
			output.putInt("color", DyeColor.byName(this.variant(), DyeColor.WHITE).getId());
		} else {
			output.putString("woodType", this.variant());
		}

		output.putInt("SwingTicks", this.swingTicks());
		output.putFloat("SwingX", this.swingX());
		output.putFloat("SwingZ", this.swingZ());
	}

	@Override
	protected void readAdditionalSaveData(final ValueInput input) {
		// The fallback is used only when Variant is absent. For a ball it is the dye name from the
		// stored color id (default 0). For other kinds it is woodType, defaulting to "oak".
		final String legacyDefault =
				this.kind() == FossilsToys.Kind.BALL
						? DyeColor.byId(input.getIntOr("color", 0)).getName()
						: input.getStringOr("woodType", "oak");
		this.entityData.set(VARIANT, input.getStringOr("Variant", legacyDefault));
		// The saved value is clamped to 0–40, the range set during play.
		this.entityData.set(
				SWING,
				Math.clamp(input.getIntOr("SwingTicks", 0), 0, 40));

		final float swingX = input.getFloatOr("SwingX", 0.0F);
		final float swingZ = input.getFloatOr("SwingZ", 0.0F);
		// Non-finite values become 0. Other values are clamped to the unit range that the
		// direction parts can take.
		this.entityData.set(
				SWING_X, Float.isFinite(swingX) ? Math.clamp(swingX, -1.0F, 1.0F) : 0.0F);
		this.entityData.set(
				SWING_Z, Float.isFinite(swingZ) ? Math.clamp(swingZ, -1.0F, 1.0F) : 0.0F);

		// An unknown variant is kept and only logged. valid() then stays false, which disables
		// ticking behaviour and damage handling.
		if (!this.valid()) {
			FossilsPort.LOGGER.warn("Retained unknown toy variant {} on {}", this.variant(), this.getUUID());
		}
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	@Override
	public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {}
}
