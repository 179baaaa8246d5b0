/*
 * Turns a block entity into a map of display properties: the barrier, ancient chest, sarcophagus,
 * Anubite statue and Anu statue each report a phase, a progress value and a yaw in degrees, while
 * the string "catalogue" yields the handled block ids and the barrier's directional declarations.
 * Any other input yields an empty map.
 */
package net.garnotec.fossilsport;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class FossilsBlockPresentation implements Function<Object, Map<String, Object>> {
	@Override
	public Map<String, Object> apply(Object value) {
		if ("catalogue".equals(value)) {
			return Map.of(
					"ids", List.of(
							"fossil:ancient_chest",
							"fossil:anu_statue",
							"fossil:anubite_statue",
							"fossil:sarcophagus",
							"fossil:anu_barrier_origin"),
					"directional", AnuBarrierPresentationState.declarations());
		}
		if (value instanceof AnuBarrierBlockEntity barrier) {
			return Map.of(
					"phase", AnuBarrierPresentationState.phase(
							barrier.getState(),
							AnuConfig.debugEnabled(),
							barrier.getLevel() == null ? 0 : barrier.getLevel().getGameTime()),
					"progress", AnuBarrierPresentationState.progress(
							barrier.radius,
							barrier.height,
							barrier.getBarrierTimer()),
					"yaw", yaw(barrier));
		}
		if (value instanceof NativeAncientChestBlockEntity chest) {
			return Map.of(
					"phase", chest.phase(),
					"progress", chest.lidTimer(),
					"yaw", Mth.wrapDegrees(chest.getBlockState().getValue(NativeAncientChestBlock.FACING).toYRot() + 180.0F));
		}
		if (value instanceof SarcophagusBlockEntity coffin) {
			// Only the layer-0 block of a sarcophagus reports state; every other layer reports
			// visible false.
			if (coffin.getBlockState().getValue(SarcophagusBlock.LAYER) != 0) {
				return Map.of("visible", false);
			}
			return Map.of(
					"phase", coffin.getState(),
					"progress", coffin.getDoorTimer(),
					"yaw", yaw(coffin));
		}
		if (value instanceof AnubiteStatueBlockEntity statue) {
			boolean lit = statue.getBlockState().getValue(AnubiteStatueBlock.LIT);
			// The divisor is at least 1, so a zero cooldown duration cannot divide by zero.
			float progress = (float) statue.getCooldown() / Math.max(1, statue.getCooldownDuration());
			// Lit statues report 130; otherwise the angle falls from 130 toward 0 as the cooldown
			// advances, e.g. cooldown 50 of 100 gives 130 + 0.5 × (0 − 130) = 65, and the clamp
			// keeps out-of-range cooldowns within 0 to 130.
			int angle = Math.clamp(Math.round(lit ? 130.0f : Mth.lerp(progress, 130.0f, 0.0f)), 0, 130);
			return Map.of(
					"phase", lit ? 1 : 0,
					"progress", angle,
					"yaw", yaw(statue));
		}
		if (value instanceof AnuStatueBlockEntity anuStatue) {
			return Map.of(
					"phase", 0,
					"progress", 0,
					"yaw", yaw(anuStatue));
		}
		return Map.of();
	}

	/**
	 * Adds 180 to the facing rotation and wraps into −180 to 180, so a facing of 180 degrees gives
	 * 360, which wraps to 0.
	 */
	private static float yaw(BlockEntity entity) {
		return Mth.wrapDegrees(entity.getBlockState().getValue(AnuStatueBlock.FACING).toYRot() + 180.0F);
	}
}
