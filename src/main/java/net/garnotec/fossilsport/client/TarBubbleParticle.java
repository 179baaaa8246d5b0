/*
 * Creates a tar-surface bubble particle with a random lifetime, no collision and a slight upward
 * drift; it grows as it ages. initialize registers the provider for FossilsTar.BUBBLE, which gives
 * each particle a sprite picked at random from the sprite set.
 */
package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.FossilsTar;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;

/**
 * A bubble on the tar surface: it swells slowly in place for 8 to 15 ticks, then pops.
 */
public final class TarBubbleParticle extends SingleQuadParticle {
    private TarBubbleParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
        // nextInt(8) returns 0..7, so every bubble lives 8 to 15 ticks.
        this.lifetime = 8 + random.nextInt(8);
        // With physics off, the particle ignores block collisions.
        this.hasPhysics = false;
        this.xd = 0;
        // A small upward speed with no sideways motion keeps the bubble in place.
        this.yd = 0.005;
        this.zd = 0;
    }

    /**
     * With lifetime 12 and age 4, for example, the factor is 0.33 + 0.333 = 0.663. It reaches the
     * clamp's 1 once age is about 0.67·lifetime, so the last third of the life is drawn at full
     * size.
     */
    @Override
    public float getQuadSize(float partialTick) {
        // Grows from a third of its size to full size over its life.
        return quadSize * Mth.clamp(0.33F + (age + partialTick) / lifetime, 0.0F, 1.0F);
    }

    @Override
    protected Layer getLayer() {
        return Layer.OPAQUE;
    }

    public static void initialize() {
        // The provider ignores the velocity arguments, so the constructor's drift always applies.
        ParticleProviderRegistry.getInstance().register(FossilsTar.BUBBLE, sprites -> (type, level, x, y, z, dx, dy, dz, random) -> new TarBubbleParticle(level, x, y, z, sprites.get(random)));
    }
}
