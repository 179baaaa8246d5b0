/*
 * Provides the volcano ash particle and an invisible emitter that spawns it, both registered by
 * initialize. The emitter places six ash particles a tick around itself for eight ticks. Each ash
 * particle rises quickly until a random target height, then slows and drifts sideways.
 */
package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.FossilsWorldgen;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.NoRenderParticle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.util.Mth;

public final class VolcanoAshParticle extends SingleQuadParticle {
    private final double endY;
    private boolean reached;

    private VolcanoAshParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, SpriteSet sprites) {
        super(level, x, y, z, dx, dy, dz, sprites.first());
        // Horizontal spawn velocity is cut to a tenth, and the vertical one is replaced by an
        // upward speed between 0.2 and 1.2.
        this.xd *= 0.1f;
        this.yd = random.nextDouble() + 0.2;
        this.zd *= 0.1f;
        // Target height is 6 to 10 blocks above the spawn point.
        this.endY = y + 6.0 + random.nextDouble() * 4.0;
        this.lifetime = 120;
        this.hasPhysics = false;
        this.setSprite(sprites.get(random));
    }

    @Override
    public float getQuadSize(float partialTick) {
        // Size grows from zero to full over the first 1/32 of the lifetime: 120/32 = 3.75 ticks.
        return quadSize * Mth.clamp((age + partialTick) / lifetime * 32.0f, 0.0f, 1.0f);
    }

    @Override
    public void tick() {
        super.tick();
        // Once the ash has risen far enough it slows down and drifts sideways
        if (reached || y >= endY) {
            // Vertical speed shrinks by 10% each tick from then on. The sideways push below is
            // applied only on the first such tick, because reached latches true.
            yd *= 0.9f;
            if (!reached) {
                // nextInt(3) - 1 gives -1, 0 or 1, so each axis gets a push of 0.05 to 0.1 either
                // way, or none.
                xd += (random.nextInt(3) - 1) * (0.05 + random.nextDouble() * 0.05);
                zd += (random.nextInt(3) - 1) * (0.05 + random.nextDouble() * 0.05);
            }
            reached = true;
        }
    }

    @Override
    protected Layer getLayer() {
        return Layer.OPAQUE;
    }

    public static void initialize() {
        ParticleProviderRegistry.getInstance().register(FossilsWorldgen.ASH, sprites -> (type, level, x, y, z, dx, dy, dz, random) -> new VolcanoAshParticle(level, x, y, z, dx, dy, dz, sprites));
        ParticleProviderRegistry.getInstance().register(FossilsWorldgen.ASH_EMITTER, (type, level, x, y, z, dx, dy, dz, random) -> new Emitter(level, x, y, z));
    }

    private static final class Emitter extends NoRenderParticle {
        Emitter(ClientLevel level, double x, double y, double z) {
            super(level, x, y, z);
            this.lifetime = 8;
        }

        @Override
        public void tick() {
            for (int i = 0; i < 6; i++) {
                // Each offset is the difference of two uniform values, spanning -1 to 1 and
                // clustered near 0. Zero velocity is passed because the ash constructor sets its
                // own upward speed.
                level.addParticle(FossilsWorldgen.ASH, x + (random.nextDouble() - random.nextDouble()), y + (random.nextDouble() - random.nextDouble()), z + (random.nextDouble() - random.nextDouble()), 0.0, 0.0, 0.0);
            }
            // age is counted here because this tick does not call super; removal comes after 8
            // ticks, so 48 ash particles in all.
            if (++age == lifetime) {
                remove();
            }
        }
    }
}
