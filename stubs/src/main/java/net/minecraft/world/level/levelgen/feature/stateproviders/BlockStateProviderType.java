// Stand-in for Minecraft's BlockStateProviderType (host program, not rebuilt): the kinds of block state providers, by
// id.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BlockStateProviderType {
    public static final Registry<MapCodec<? extends BlockStateProvider>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/block_state_provider_type")));

    static {
        // Registers only simple_state_provider; Minecraft also registers weighted, rotated, noise
        // and other provider types.
        Registry.register(REGISTRY, Identifier.withDefaultNamespace("simple_state_provider"), SimpleStateProvider.CODEC);
    }

    private BlockStateProviderType() {}
}
