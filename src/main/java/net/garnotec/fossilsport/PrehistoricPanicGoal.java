package net.garnotec.fossilsport;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/** Panic goal for scared prehistoric mobs, with a water escape for swimmers. */
public class PrehistoricPanicGoal extends PanicGoal {
    private final NativePrehistoricEntity dino;
    private LivingEntity panicReason;

    public PrehistoricPanicGoal(NativePrehistoricEntity dino, double speed) {
        super(dino, speed);
        this.dino = dino;
    }

    @Override
    public boolean canUse() {
        // Only scared mobs panic, whatever shouldPanic reports. The flock attacker is captured here,
        // before the base canUse picks the escape point, so flight heads away from it.
        panicReason = dino.flock() == null ? null : dino.flock().attacker();
        return dino.scared() && super.canUse();
    }

    protected boolean shouldPanic() {
        // A flock attacker triggers panic even when this mob itself was not hurt.
        return dino.flock() != null && dino.flock().attacker() != null
                || dino.getLastHurtByMob() != null || dino.isOnFire() || dino.isFreezing();
    }

    @Override
    public void start() {
        super.start();
        dino.setPanicking(true);
        dino.setSleeping(false);
    }

    @Override
    public void stop() {
        super.stop();
        dino.setPanicking(false);
        panicReason = null;
    }

    protected boolean findRandomPosition() {
        // Swimmers in water take a swimmable escape point; if none is found, the goal does not
        // start.
        if (dino instanceof NativeSwimmingEntity swimmer && swimmer.isInWater()) {
            Vec3 escape = PrehistoricSwimmingGoals.swimmablePosition(swimmer);
            if (escape == null) return false;
            posX = escape.x;
            posY = escape.y;
            posZ = escape.z;
            return true;
        }
        // Without an attacker the mob runs to a random point within 5 blocks; with one, up to 25
        // blocks away from it.
        Vec3 target = panicReason == null ? DefaultRandomPos.getPos(dino, 5, 4)
                : DefaultRandomPos.getPosAway(dino, 25, 4, panicReason.position());
        if (target == null) return false;
        posX = target.x;
        posY = target.y;
        posZ = target.z;
        return true;
    }
}
