// Stand-in for Minecraft's RegistryOps (host program, not rebuilt): only its lookup of registries while data loads.
package net.minecraft.resources;

import java.util.Optional;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;

/**
 * Unlike the game's RegistryOps, which is itself a DynamicOps wrapping another, this stub holds
 * only the lookup.
 */
public final class RegistryOps {
    private RegistryOps() {}

    /** Finds the registries data being loaded may refer to. */
    public interface RegistryInfoLookup {
        <T> Optional<HolderGetter<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);

        /** The lookup of the game's registries by their keys. */
        RegistryInfoLookup BUILT_IN = new RegistryInfoLookup() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Optional<HolderGetter<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
                return net.minecraft.core.registries.BuiltInRegistries.REGISTRY.getOptional(registryKey.identifier()).map(registry -> (HolderGetter<T>) registry);
            }
        };
    }
}
