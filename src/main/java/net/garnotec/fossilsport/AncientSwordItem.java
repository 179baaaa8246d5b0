/*
 * Adds server-side effects to hits made by a player who wears the ancient helmet. A pig, piglin or
 * zombified piglin that is hit is replaced by a friendly piglin tamed to that player, and
 * lightning strikes the new ally. Any other target has a one-in-five chance of being struck by
 * lightning.
 */
package net.garnotec.fossilsport;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AncientSwordItem extends Item {
	/**
	 * Holds the UUIDs of targets being converted right now, so a second hit on the same target
	 * cannot start a second conversion.
	 */
	private final Set<UUID> converting = new HashSet<>();

	public AncientSwordItem(Properties properties) {
		super(properties);
	}

	@Override
	public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		super.hurtEnemy(stack, target, attacker);
		// The effects apply only to a server player wearing the helmet who hits a living target in
		// the same level.
		if (!(attacker instanceof ServerPlayer player)
				|| !player.getItemBySlot(EquipmentSlot.HEAD).is(FossilsEquipment.HELMET)
				|| !target.isAlive() || target.level() != player.level()) {
			return;
		}
		ServerLevel level = player.level();
		if (target instanceof Pig || target instanceof AbstractPiglin || target instanceof ZombifiedPiglin) {
			if (!converting.add(target.getUUID())) {
				return;
			}
			try {
				NativeFriendlyPiglin ally = FossilsEquipment.FRIENDLY_PIGLIN.create(level, EntitySpawnReason.MOB_SUMMONED);
				if (ally == null) {
					return;
				}
				// The ally takes the target's exact position and rotation before spawn setup runs.
				ally.snapTo(target.getX(), target.getY(), target.getZ(), target.getYRot(), target.getXRot());
				ally.finalizeSpawn(level, level.getCurrentDifficultyAt(target.blockPosition()), EntitySpawnReason.MOB_SUMMONED, null);
				ally.tame(player);
				// An ageable target passes on its own age. A baby that is not ageable gets an age
				// from -6000 down to -24000, because nextInt(18001) yields 0 to 18000. Any other
				// target gets age 0.
				ally.setAge(target instanceof AgeableMob ageable ? ageable.getAge() : target.isBaby() ? -6000 - level.getRandom().nextInt(18001) : 0);
				if (!level.addFreshEntity(ally)) {
					return;
				}
				// Between the check and the spawn, the target may have died or been replaced, or
				// the player may have changed level. In that case the ally is removed, so no
				// duplicate ally is left standing next to the target.
				if (!target.isAlive() || level.getEntity(target.getUUID()) != target || player.level() != level || ally.isRemoved()) {
					ally.discard();
					return;
				}
				target.discard();
				ally.sendMessageToOwner(NativeFriendlyPiglin.SUMMONED);
				strike(level, player, ally);
			} finally {
				// This runs on every path out of the try block, including the early returns, so
				// the UUID is always released.
				converting.remove(target.getUUID());
			}
			return;
		}
		// nextInt(5) returns 0 to 4, so about 20% of hits on other targets bring down lightning.
		if (level.getRandom().nextInt(5) == 0) {
			strike(level, player, target);
		}
	}

	/**
	 * If the entity type cannot be created, nothing spawns. The player is set as the bolt's cause.
	 */
	private static void strike(ServerLevel level, ServerPlayer player, Entity target) {
		NativeAncientLightning bolt = FossilsEquipment.LIGHTNING.create(level, EntitySpawnReason.TRIGGERED);
		if (bolt != null) {
			bolt.setPos(target.position());
			bolt.setCause(player);
			level.addFreshEntity(bolt);
		}
	}
}
