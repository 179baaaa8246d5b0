/*
 * Redirects hit results that land on a gravity-free primed TNT to the pillager carrying it, as
 * read through CarriedTnt. The single-hit resolve runs checks on the carrier and then a block
 * line-of-sight test, and returns the original hit if any check fails. The collection form applies
 * it to each hit and merges results that now name the same entity.
 */
package net.garnotec.minecraft.seal.combat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.illager.Pillager;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Redirects hits on a carried TNT to the pillager carrying it, when that carrier is reachable. */
public final class CarriedTntTargets {
	private CarriedTntTargets() {
	}

	public static EntityHitResult resolve(EntityHitResult hit, Entity source, Predicate<Entity> allowed, Vec3 from,
			double rangeSquared) {
		// A TNT that still has gravity keeps the hit; only no-gravity TNT is treated as carried.
		if (!(hit != null && hit.getEntity() instanceof PrimedTnt tnt) || !tnt.isNoGravity()) return hit;
		LivingEntity carrier = ((CarriedTnt) tnt).garnotec$carrier();
		// 4.0 is a squared distance, so the carrier must be within 2 blocks of the TNT.
		if (!(carrier instanceof Pillager) || carrier == source || !allowed.test(carrier) || !carrier.isAlive()
				|| carrier.level() != tnt.level() || tnt.distanceToSqr(carrier) > 4.0D) return hit;

		Vec3 visTarget = hit.getLocation();
		AABB clipBounds = carrier.getBoundingBox();
		// Clamping to the box shrunk by 0.001 on each side puts the ray end just inside the
		// carrier; e.g. a hit at x 10.9 against a box spanning 10.0 to 10.6 clamps to 10.599.
		Vec3 clipTarget = new Vec3(Math.clamp(visTarget.x, clipBounds.minX + 1.0E-3D, clipBounds.maxX - 1.0E-3D),
				Math.clamp(visTarget.y, clipBounds.minY + 1.0E-3D, clipBounds.maxY - 1.0E-3D),
				Math.clamp(visTarget.z, clipBounds.minZ + 1.0E-3D, clipBounds.maxZ - 1.0E-3D));
		// Both the range test and the clip use the clamped point; any block collider between from
		// and the carrier keeps the hit on the TNT, while fluids are ignored.
		if (from.distanceToSqr(clipTarget) > rangeSquared
				|| carrier.level().clip(new ClipContext(from, clipTarget, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, source))
						.getType() != HitResult.Type.MISS) return hit;
		// The new result keeps the original hit location, not the clamped point.
		return new EntityHitResult(carrier, hit.getLocation());
	}

	public static Collection<EntityHitResult> resolve(Collection<EntityHitResult> hits, Entity source,
			Predicate<Entity> allowed, Vec3 from, double rangeSquared) {
		// Insertion order keeps the first result per entity, so a redirected TNT hit and a direct
		// hit on the same pillager collapse to whichever came first.
		LinkedHashMap<Entity, EntityHitResult> unique = new LinkedHashMap<>();
		boolean changed = false;
		for (EntityHitResult hit : hits) {
			EntityHitResult resolved = resolve(hit, source, allowed, from, rangeSquared);
			changed |= resolved != hit;
			unique.putIfAbsent(resolved.getEntity(), resolved);
		}
		// With no redirection the input collection is returned as is, duplicates included.
		return changed ? new ArrayList<>(unique.values()) : hits;
	}
}
