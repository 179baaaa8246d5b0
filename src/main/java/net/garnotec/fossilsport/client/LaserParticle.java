package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.FossilsLaser;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * Red laser particle that lasts 2 ticks at half scale and is drawn opaque at full brightness.
 * initialize registers a provider that builds one particle per spawn with a random sprite from the
 * set.
 */
public final class LaserParticle extends SingleQuadParticle {
	private LaserParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
		super(level, x, y, z, sprite);
		this.lifetime = 2;
		this.scale(0.5F);
		this.setColor(1, 0, 0);
	}

	@Override
	protected Layer getLayer() {
		return Layer.OPAQUE;
	}

	@Override
	public int getLightCoords(float partialTick) {
		// 0xF000F0 packs the maximum block and sky light values, so the particle ignores
		// surrounding darkness.
		return 0xF000F0;
	}

	public static void initialize() {
		ParticleProviderRegistry.getInstance().register(FossilsLaser.PARTICLE, sprites -> (options, level, x, y, z, deltaX, deltaY, deltaZ, random) -> new LaserParticle(level, x, y, z, sprites.get(random)));
	}
}
