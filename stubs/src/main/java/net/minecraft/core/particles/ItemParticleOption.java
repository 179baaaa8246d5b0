// Stand-in for Minecraft's ItemParticleOption (host program, not rebuilt): a particle showing an item.
package net.minecraft.core.particles;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;

public record ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStackTemplate item) implements ParticleOptions {
    public ItemParticleOption(ParticleType<ItemParticleOption> type, Item item) { this(type, new ItemStackTemplate(item)); }

    @Override public ParticleType<ItemParticleOption> getType() { return type; }
}
