// Stand-in for Minecraft's ParticleOptions (host program, not rebuilt): a particle of a type with its settings.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
