/*
 * A prehistoric mob using the Ceratosaurus profile, with a target scale of 1.25 and a wider, lower
 * hitbox while sleeping.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;

public final class NativeCeratosaurusEntity extends NativePrehistoricEntity {
	public NativeCeratosaurusEntity(final EntityType<? extends NativeCeratosaurusEntity> type, final Level level) {
		super(type, level);
	}

	@Override
	public PrehistoricProfile profile() {
		return PrehistoricProfile.CERATOSAURUS;
	}

	@Override
	public double targetScale() {
		return 1.25D;
	}

	@Override
	public EntityDimensions getDefaultDimensions(final Pose pose) {
		EntityDimensions dimensions = super.getDefaultDimensions(pose);
		// Sleeping scales width by 1.3 and height by 0.5; for example, a 2 by 2 box becomes 2.6
		// wide and 1 high.
		return this.isSleeping() || pose == Pose.SLEEPING ? dimensions.scale(1.3F, 0.5F) : dimensions;
	}
}
