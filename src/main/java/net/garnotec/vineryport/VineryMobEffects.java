/*
 * Registers the mod's status effects in the built-in mob effect registry through static fields, so
 * they are registered when the class first loads. Effects that only change attributes use the
 * plain subclass, while those with per-tick behaviour share one subclass that switches on a
 * Behavior value. That subclass passes motion math to VineryEffectMotion and double jumps to
 * VineryBedrockJump. The party effect has no tick of its own: initialize hooks player attacks so
 * that hitting a living target launches a randomly coloured firework from it.
 */
package net.garnotec.vineryport;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.phys.Vec3;

public final class VineryMobEffects {
	/**
	 * Shared source of firework colours for the attack callback, which uses it only on the server
	 * side.
	 */
	private static final Random PARTY_RANDOM = new Random();

	/**
	 * Attribute modifiers are keyed by mod identifiers; ADD_VALUE adds a flat amount, for example
	 * 2 armor and 3 toughness here.
	 */
	public static final Holder<MobEffect> ARMOR = register("armor_effect", new Basic(MobEffectCategory.BENEFICIAL, 0x56_CB_FD)
		.addAttributeModifier(Attributes.ARMOR, VineryRegistry.id("armor"), 2.0, AttributeModifier.Operation.ADD_VALUE)
		.addAttributeModifier(Attributes.ARMOR_TOUGHNESS, VineryRegistry.id("armor_toughness"), 3.0, AttributeModifier.Operation.ADD_VALUE));
	public static final Holder<MobEffect> HEALTH = register("health_effect", new Basic(MobEffectCategory.BENEFICIAL, 0x56_CB_FD)
		.addAttributeModifier(Attributes.MAX_HEALTH, VineryRegistry.id("max_health"), 4.0, AttributeModifier.Operation.ADD_VALUE));
	public static final Holder<MobEffect> LUCK = register("luck_effect", new Basic(MobEffectCategory.BENEFICIAL, 0x56_CB_FD)
		.addAttributeModifier(Attributes.LUCK, VineryRegistry.id("luck"), 2.0, AttributeModifier.Operation.ADD_VALUE));
	public static final Holder<MobEffect> RESISTANCE = register("resistance_effect", new Basic(MobEffectCategory.BENEFICIAL, 0x56_CB_FD)
		.addAttributeModifier(Attributes.KNOCKBACK_RESISTANCE, VineryRegistry.id("knockback_resistance"), 0.2, AttributeModifier.Operation.ADD_VALUE)
		.addAttributeModifier(Attributes.ARMOR_TOUGHNESS, VineryRegistry.id("armor_toughness_resistance"), 2.0, AttributeModifier.Operation.ADD_VALUE));
	/**
	 * Its tick case is empty, so this effect does nothing per tick.
	 */
	public static final Holder<MobEffect> EXPERIENCE = register("experience_effect", new Functional(Behavior.EXPERIENCE, 0x00_FF_00));
	public static final Holder<MobEffect> DOUBLE_JUMP = register("double_jump", new Functional(Behavior.DOUBLE_JUMP, 0x00_FF_00));
	/**
	 * No modifiers or tick; its behaviour comes from the attack callback in initialize.
	 */
	public static final Holder<MobEffect> PARTY = register("party_effect", new Basic(MobEffectCategory.BENEFICIAL, 0xFF_00_00));
	public static final Holder<MobEffect> CLIMBING = register("climbing_effect", new Functional(Behavior.CLIMBING, 0xCC_33_00));
	/**
	 * ADD_MULTIPLIED_TOTAL with -0.05 scales final movement speed down by five percent.
	 */
	public static final Holder<MobEffect> FROSTY_ARMOR = register("frosty_armor", new Functional(Behavior.FROSTY, 0x56_CB_FD)
		.addAttributeModifier(Attributes.MOVEMENT_SPEED, VineryRegistry.id("frosty_movement_speed"), -0.05, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
		.addAttributeModifier(Attributes.ATTACK_DAMAGE, VineryRegistry.id("frosty_damage"), 2.0, AttributeModifier.Operation.ADD_VALUE)
		.addAttributeModifier(Attributes.ARMOR, VineryRegistry.id("frosty_armor"), 4.0, AttributeModifier.Operation.ADD_VALUE));
	public static final Holder<MobEffect> JELLIE = register("jellie", new Functional(Behavior.JELLIE, 0x98_D9_82));
	public static final Holder<MobEffect> LAVA_WALKER = register("lava_walker", new Functional(Behavior.LAVA_WALKER, 0xCC_33_00));
	public static final Holder<MobEffect> MAGNET = register("magnet", new Functional(Behavior.MAGNET, 0xB8_00_70));
	public static final Holder<MobEffect> WATER_WALKER = register("water_walker", new Functional(Behavior.WATER_WALKER, 0xCC_33_00));
	public static final Holder<MobEffect> TELEPORT = register("teleport", new VineryTeleportEffect());
	public static final Holder<MobEffect> CREEPER = register("creeper_effect", new VineryCreeperEffect());

	private VineryMobEffects() {
	}

	public static void initialize() {
		AttackEntityCallback.EVENT.register((player, level, hand, target, hit) -> {
			// The server-side check spawns the rocket once, rather than again on the client.
			if (player.hasEffect(PARTY) && target instanceof LivingEntity living && !level.isClientSide()) {
				// Picks a colour from 0 up to 0xFFFFFE.
				int color = PARTY_RANDOM.nextInt(0xFF_FF_FF);
				FireworkExplosion explosion = new FireworkExplosion(FireworkExplosion.Shape.SMALL_BALL, IntList.of(color), IntList.of(), false, false);
				ItemStack firework = new ItemStack(Items.FIREWORK_ROCKET);
				// Zero flight duration with one small-ball explosion in the random colour.
				firework.set(DataComponents.FIREWORKS, new Fireworks(0, List.of(explosion)));
				FireworkRocketEntity rocket = new FireworkRocketEntity(level, firework, living);
				rocket.setAirSupply(0);
				level.addFreshEntity(rocket);
				// For living targets that are neither players nor mobs, SUCCESS stops the attack
				// itself; players and mobs get PASS, so the normal hit still happens.
				if (!(target instanceof Player) && !(target instanceof Mob)) {
					return InteractionResult.SUCCESS;
				}
			}
			return InteractionResult.PASS;
		});
	}

	/**
	 * The returned holder is what hasEffect and effect instances refer to.
	 */
	private static Holder<MobEffect> register(String id, MobEffect effect) {
		return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, VineryRegistry.id(id), effect);
	}

	private static class Basic extends MobEffect {
		Basic(MobEffectCategory category, int color) {
			super(category, color);
		}
	}

	private static final class Functional extends MobEffect {
		private final Behavior behavior;

		Functional(Behavior behavior, int color) {
			// Only the frost effect counts as neutral; all the others are beneficial.
			super(behavior == Behavior.FROSTY ? MobEffectCategory.NEUTRAL : MobEffectCategory.BENEFICIAL, color);
			this.behavior = behavior;
		}

		@Override
		public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
			if (behavior == Behavior.JELLIE) {
				// The healing interval halves with each level: amplifier 0 heals every 50 ticks, 1
				// every 25, 2 every 12, and 6 or more gives 0, meaning every tick.
				int interval = 50 >> amplifier;
				return interval <= 0 || duration % interval == 0;
			}
			return true;
		}

		@Override
		public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
			// Returning false removes the effect; only the walkers can return false, and they do
			// so for spectating players.
			switch (behavior) {
				case CLIMBING -> climb(entity);
				case DOUBLE_JUMP -> VineryBedrockJump.tick(entity);
				case EXPERIENCE -> {
				}
				case FROSTY -> frost(entity, amplifier);
				case JELLIE -> {
					// Restores one health point per scheduled tick, and only when below maximum.
					if (entity.getHealth() < entity.getMaxHealth()) {
						entity.heal(1.0F);
					}
				}
				case LAVA_WALKER -> {
					return walk(level, entity, amplifier, true);
				}
				case MAGNET -> magnet(entity, amplifier);
				case WATER_WALKER -> {
					return walk(level, entity, amplifier, false);
				}
			}
			return true;
		}

		@Override
		public void onEffectStarted(LivingEntity entity, int amplifier) {
			if (behavior == Behavior.JELLIE) {
				// The two hooks change absorption by the same amount in opposite directions, 4
				// points per level, so 8 at amplifier 1.
				entity.setAbsorptionAmount(entity.getAbsorptionAmount() + 4.0F * (amplifier + 1));
			}
			super.onEffectStarted(entity, amplifier);
		}

		@Override
		public void onEffectAdded(LivingEntity entity, int amplifier) {
			if (behavior == Behavior.JELLIE) {
				entity.setAbsorptionAmount(entity.getAbsorptionAmount() - 4.0F * (amplifier + 1));
			}
			super.onEffectAdded(entity, amplifier);
		}

		private static void climb(LivingEntity entity) {
			// Acts only while pushing against a wall; resetting the fall distance keeps the climb
			// from building up fall damage.
			if (!entity.horizontalCollision) {
				return;
			}
			entity.resetFallDistance();
			entity.setDeltaMovement(VineryEffectMotion.climbing(entity.getDeltaMovement(), entity.isSuppressingSlidingDownLadder()));
		}

		private static void frost(LivingEntity entity, int amplifier) {
			// Set on every tick. Amplifier 0 stops there; higher levels add that many frozen ticks
			// per tick, capped at the freezing threshold, so amplifier 2 adds 2 per tick.
			entity.setIsInPowderSnow(true);
			if (amplifier > 0 && entity.canFreeze()) {
				entity.setTicksFrozen(Math.min(entity.getTicksRequiredToFreeze(), entity.getTicksFrozen() + amplifier));
			}
		}

		private static boolean walk(ServerLevel level, LivingEntity entity, int amplifier, boolean lava) {
			if (entity instanceof Player player && player.isSpectator()) {
				return false;
			}
			Vec3 position = entity.position();
			Vec3 motion = entity.getDeltaMovement();
			BlockPos below = entity.getOnPos();
			BlockPos ahead = VineryEffectMotion.futureFluidBlock(position, motion);
			// Three cases, checked in order: inside the fluid the entity is pushed up by 0.1 per
			// tick; with fluid in the block below it cannot sink and counts as grounded; with
			// fluid in the block ahead and a fall slower than 0.8, its descent is halved.
			boolean immersed = lava ? entity.isInLava() : entity.isInWater();
			boolean surface = level.getFluidState(below).is(lava ? FluidTags.LAVA : FluidTags.WATER);
			boolean adjacent = level.getFluidState(ahead).is(lava ? FluidTags.LAVA : FluidTags.WATER);
			if (immersed) {
				entity.setDeltaMovement(motion.add(0, 0.1, 0));
			} else if (surface) {
				level.sendParticles(lava ? ParticleTypes.LAVA : ParticleTypes.FALLING_WATER, position.x(), position.y() + 0.1, position.z(), 10, 0.2, 0.1, 0.2, 1.5);
				entity.setDeltaMovement(motion.x(), Math.max(motion.y(), 0), motion.z());
				entity.setOnGround(true);
			} else if (adjacent && motion.y() > -0.8) {
				level.sendParticles(lava ? ParticleTypes.LAVA : ParticleTypes.FALLING_WATER, position.x(), position.y() + 0.1, position.z(), 10, 0.2, 0.1, 0.2, 1.5);
				// For a falling entity, y*0.5 is the larger value, so -0.4 becomes -0.2; upward
				// motion is left unchanged.
				entity.setDeltaMovement(motion.x(), Math.max(motion.y(), motion.y() * 0.5), motion.z());
			}
			return true;
		}

		private static void magnet(LivingEntity entity, int amplifier) {
			// Sneaking turns the pull off, and only players are affected.
			if (!(entity instanceof Player player) || player.isShiftKeyDown()) {
				return;
			}
			// The search box grows with level: amplifier 1 inflates the player's box by 6 blocks
			// on each side.
			List<Entity> items = player.level().getEntities(player, player.getBoundingBox().inflate(5 + amplifier), nearby -> nearby instanceof ItemEntity);
			for (Entity nearby : items) {
				// The free slot is rechecked for each item because pickups fill slots; getFreeSlot
				// gives a negative value once the inventory is full, and items are then only
				// pulled toward the player's eyes.
				if (player.getInventory().getFreeSlot() >= 0) {
					((ItemEntity) nearby).playerTouch(player);
					continue;
				}
				Vec3 direction = entity.getEyePosition().subtract(nearby.position());
				nearby.setPosRaw(nearby.getX(), VineryEffectMotion.magnetY(nearby.getY(), direction, amplifier), nearby.getZ());
				nearby.setDeltaMovement(VineryEffectMotion.magnetVelocity(nearby.getDeltaMovement(), direction, amplifier));
			}
		}
	}

	/**
	 * Each value selects one branch in the tick switch; JELLIE and FROSTY also change scheduling,
	 * hooks or category.
	 */
	private enum Behavior {
		CLIMBING,
		DOUBLE_JUMP,
		EXPERIENCE,
		FROSTY,
		JELLIE,
		LAVA_WALKER,
		MAGNET,
		WATER_WALKER
	}
}
