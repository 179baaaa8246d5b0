/*
 * Move control for NativeFlyingEntity birds. While grounded the bird defers to
 * PrehistoricMoveControl. While flying, each tick blends its velocity toward the wanted point and
 * turns it to face that point. setWantedPosition starts movement, and setMoving(false) stops it,
 * which also happens on arrival. Taking off pauses all steering.
 */
package net.garnotec.fossilsport;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Steers a flying creature straight at its wanted point in the air; on the ground it walks. A
 * wanted point keeps the bird moving until it is reached or setMoving(false) holds it in place.
 */
public class CustomFlightMoveControl extends PrehistoricMoveControl {
    private final NativeFlyingEntity bird;
    /**
     * True from setWantedPosition until arrival or setMoving(false). Flight steering is skipped
     * while it is false.
     */
    private boolean moving;

    public CustomFlightMoveControl(NativeFlyingEntity bird) {
        super(bird);
        this.bird = bird;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
        // Switching to WAIT also stops ground movement in the parent class.
        if (!moving) operation = Operation.WAIT;
    }

    @Override
    public void setWantedPosition(double x, double y, double z, double speed) {
        super.setWantedPosition(x, y, z, speed);
        moving = true;
    }

    @Override
    public void tick() {
        // The wanted point waits out the take-off climb.
        if (bird.isTakingOff()) return;
        if (!bird.isFlying()) {
            super.tick();
            return;
        }
        if (!moving || operation != Operation.MOVE_TO) return;
        double dx = wantedX - bird.getX();
        double dy = wantedY - bird.getY();
        double dz = wantedZ - bird.getZ();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Coming within half a block counts as arrival.
        if (distance < 0.5D) {
            setMoving(false);
            return;
        }
        // Velocity eases toward the wanted heading; travel applies air drag on top.
        double speed = bird.getAttributeValue(Attributes.FLYING_SPEED) * speedModifier;
        Vec3 heading = new Vec3(dx, dy, dz).scale(speed / distance);
        // Each tick keeps 80% of the old velocity and adds 20% of the target velocity. For
        // example, from rest at speed 0.4 the bird reaches 0.08, then 0.144, closing in on 0.4.
        bird.setDeltaMovement(bird.getDeltaMovement().scale(0.8D).add(heading.scale(0.2D)));
        // Yaw turns at most 10 degrees per tick. Subtracting 90 converts the atan2 angle into
        // Minecraft's yaw convention.
        bird.setYRot(rotlerp(bird.getYRot(), (float) (Mth.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F, 10.0F));
        bird.yBodyRot = bird.getYRot();
        float pitch = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * (180.0D / Math.PI));
        // Pitch is clamped to 45 degrees up or down and turns at most 5 degrees per tick.
        bird.setXRot(rotlerp(bird.getXRot(), Mth.clamp(pitch, -45.0F, 45.0F), 5.0F));
        // Sprinting marks flight faster than normal speed.
        bird.setSprinting(speedModifier > 1.0D);
    }
}
