/*
 * A lightning bolt that strikes in a few separate flashes, spaced a short random number of ticks
 * apart. Each tick it counts `life` down, and the flash ends once `life` drops below zero. While a
 * flash is on, the client lights the sky and the server strikes entities in a box around the bolt.
 * The first tick plays thunder on the client and, on normal or hard difficulty, lights fire on the
 * server. Each later flash resets the countdown and adds one fire block. The number of fire blocks
 * placed and the entities struck are kept for callers to read.
 */
package net.garnotec.fossilsport;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class NativeAncientLightning extends LightningBolt {
	/**
	 * Flash countdown, lowered at each tick: entities are struck while it is zero or above, so
	 * both the first flash and each re-flash (reset to 1) last two ticks.
	 */
	private int life = 2;
	private int flashes;
	private int fireCount;
	private boolean visual;
	private final Set<Entity> hits = new HashSet<Entity>();

	public NativeAncientLightning(final EntityType<? extends LightningBolt> type, final Level level) {
		super(type, level);
		// One to three re-flashes, since `nextInt(3)` gives 0 to 2.
		this.flashes = this.random.nextInt(3) + 1;
	}

	@Override
	public void setVisualOnly(final boolean visual) {
		super.setVisualOnly(visual);
		// Local copy of the flag, read by `tick` and `spawnAncientFire` to skip striking and fire.
		this.visual = visual;
	}

	@Override
	public void tick() {
		this.baseTick();
		if (this.life == 2) {
			if (this.level().isClientSide()) {
				this.level().playLocalSound(this.getX(), this.getY(), this.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 10000.0F, 0.8F + this.random.nextFloat() * 0.2F, false);
				this.level().playLocalSound(this.getX(), this.getY(), this.getZ(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.WEATHER, 2.0F, 0.5F + this.random.nextFloat() * 0.2F, false);
			}
			else {
				Difficulty difficulty = this.level().getDifficulty();
				if (difficulty == Difficulty.NORMAL || difficulty == Difficulty.HARD) {
					// First tick only, on the server: fire at the bolt's block plus four random
					// neighbours.
					this.spawnAncientFire(4);
				}
			}
		}
		this.life--;
		if (this.life < 0) {
			if (this.flashes == 0) {
				this.discard();
			}
			else if (this.life < -this.random.nextInt(10)) {
				this.flashes--;
				this.life = 1;
				// A new seed gives the next flash a different bolt shape.
				this.seed = this.random.nextLong();
				// Re-flashes add only the base fire block and skip the difficulty check.
				this.spawnAncientFire(0);
			}
		}
		if (this.life >= 0) {
			if (this.level().isClientSide()) {
				this.level().setSkyFlashTime(2);
				return;
			}
			if (this.visual || !(this.level() instanceof ServerLevel server)) {
				return;
			}
			// The box reaches 3 blocks out on each horizontal side, and from 3 below the bolt to 9
			// above it.
			List<Entity> entities = this.level().getEntities(this, new AABB(this.getX() - 3.0D, this.getY() - 3.0D, this.getZ() - 3.0D, this.getX() + 3.0D, this.getY() + 9.0D, this.getZ() + 3.0D), Entity::isAlive);
			for (Entity entity : entities) {
				if (this.canStrike(entity)) {
					entity.thunderHit(server, this);
					// The set records an entity once, even though `thunderHit` runs on every live
					// tick.
					this.hits.add(entity);
				}
			}
			if (this.getCause() != null) {
				// The trigger receives every living entity in the box, including those `canStrike`
				// spared.
				CriteriaTriggers.CHANNELED_LIGHTNING.trigger(this.getCause(), entities);
			}
		}
	}

	/**
	 * With no causing player, pigs and the `anu_boss` type are spared; with one, that player and
	 * anything they own are spared.
	 */
	private boolean canStrike(final Entity entity) {
		ServerPlayer cause = this.getCause();
		return cause == null
			? !(entity instanceof Pig) && !BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).equals(FossilsRegistry.id("anu_boss"))
			: entity != cause && (!(entity instanceof OwnableEntity) || ((OwnableEntity)entity).getOwner() != cause);
	}

	private void spawnAncientFire(final int extra) {
		// Fire needs a non-visual bolt on the server, and, when a player caused the bolt, that
		// player must have fire resistance.
		if (this.visual || !(this.level() instanceof ServerLevel server) || this.getCause() != null && !this.getCause().hasEffect(MobEffects.FIRE_RESISTANCE)) {
			return;
		}
		BlockPos base = this.blockPosition();
		if (!server.canSpreadFireAround(base)) {
			return;
		}
		this.placeFire(base);
		for (int i = 0; i < extra; i++) {
			// Each axis offset is -1, 0 or 1, so extra fires land in the 3x3x3 cube around `base`,
			// possibly on `base` itself or on each other.
			this.placeFire(base.offset(this.random.nextInt(3) - 1, this.random.nextInt(3) - 1, this.random.nextInt(3) - 1));
		}
	}

	private void placeFire(final BlockPos pos) {
		BlockState fire = BaseFireBlock.getState(this.level(), pos);
		// Counts only blocks that were empty, can hold fire and were actually set.
		if (this.level().isEmptyBlock(pos) && fire.canSurvive(this.level(), pos) && this.level().setBlockAndUpdate(pos, fire)) {
			this.fireCount++;
		}
	}

	public int getBlocksSetOnFire() {
		return this.fireCount;
	}

	public Stream<Entity> getHitEntities() {
		// Filters out entities that have died since they were struck.
		return this.hits.stream().filter(Entity::isAlive);
	}
}
