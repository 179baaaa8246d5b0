/*
 * Neutral effect whose only behaviour is a teleport when the effect is applied. It tries up to
 * ATTEMPTS random spots around the drinker, stops at the first one randomTeleport accepts, and
 * then plays the chorus sound there.
 */
package net.garnotec.vineryport;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Chorus wine's effect: when it starts, the drinker is moved to a random safe spot nearby, as
 * eating a chorus fruit does.
 */
public final class VineryTeleportEffect extends MobEffect {
    /**
     * Half-width of the search cube: x and z fall in [-8, 8) around the drinker, and y is a whole
     * number from -8 to 8.
     */
    private static final int RANGE = 8;
    private static final int ATTEMPTS = 16;

    public VineryTeleportEffect() {
        super(MobEffectCategory.NEUTRAL, 0x9A_5C_C6);
    }

    /**
     * Server only. Each attempt picks a spot within RANGE blocks on every axis; the first one the
     * entity can stand at wins, and nothing happens if none can.
     */
    @Override
    public void onEffectStarted(LivingEntity entity, int amplifier) {
        super.onEffectStarted(entity, amplifier);
        // On the client the method stops here, so the teleport runs once, on the server.
        if (!(entity.level() instanceof ServerLevel level)) return;
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            // A nextDouble of 0.75 gives (0.25) times 16, an offset of +4 blocks.
            double x = entity.getX() + (entity.getRandom().nextDouble() - 0.5) * 2 * RANGE;
            // nextInt(17) gives 0 to 16, and subtracting RANGE centres it on the drinker's height.
            double y = entity.getY() + entity.getRandom().nextInt(2 * RANGE + 1) - RANGE;
            double z = entity.getZ() + (entity.getRandom().nextDouble() - 0.5) * 2 * RANGE;
            if (entity.randomTeleport(x, y, z, true)) {
                // Clears fall distance gathered before the jump, so landing at the new spot does
                // not count it.
                entity.resetFallDistance();
                // Read after the teleport, so the sound plays at the new position.
                level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.0F);
                return;
            }
        }
    }
}
