/*
 * Defines a small client-side particle that gets a random size and lifetime and a sprite picked at
 * random from its set, draws it in the opaque layer, and registers a provider so that the bubble
 * particle type spawns it.
 */
package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.FossilsToys;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.RisingParticle;
import net.minecraft.client.particle.SpriteSet;

public final class FossilBubbleParticle extends RisingParticle {
    private FossilBubbleParticle(ClientLevel level, double x, double y, double z, double dx, double dy,
            double dz, SpriteSet sprites) {
        super(level, x, y, z, dx, dy, dz, sprites.first());
        setSize(0.02F, 0.02F);
        quadSize *= random.nextFloat() * 0.6F;
        // The divisor lies in [0.2, 0.6), so the lifetime runs from 30 ticks (18 / 0.6) to just
        // under 90 ticks (18 / 0.2).
        lifetime = (int) (18.0D / (random.nextDouble() * 0.4D + 0.2D));
        setSprite(sprites.get(random));
    }

    @Override
    protected Layer getLayer() {
        return Layer.OPAQUE;
    }

    /** Registers the client-side provider for the bubble particle. */
    public static void initialize() {
        ParticleProviderRegistry.getInstance().register(FossilsToys.BUBBLE_PARTICLE,
                sprites -> (type,
                        level, x, y, z, dx, dy, dz, random) -> new FossilBubbleParticle(level, x, y, z, dx, dy, dz,
                                sprites));
    }
}
