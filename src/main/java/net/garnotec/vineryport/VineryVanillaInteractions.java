/*
 * Registers the dark cherry wood blocks, the logs and three leaf blocks as flammable through
 * Fabric's registry, with higher odds for leaves. Each block is looked up by id, so initialize
 * must run after these blocks are registered.
 */
package net.garnotec.vineryport;

import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

final class VineryVanillaInteractions {
    static void initialize() {
        flammable(5, 20, "dark_cherry_planks", "dark_cherry_slab", "dark_cherry_stairs", "dark_cherry_fence",
                "dark_cherry_fence_gate");
        flammable(5, 5, "stripped_dark_cherry_log", "dark_cherry_log", "apple_log", "stripped_dark_cherry_wood",
                "dark_cherry_wood", "apple_wood");
        flammable(30, 60, "dark_cherry_leaves", "grapevine_leaves", "apple_leaves");
    }

    /**
     * Applies one pair of odds to every name in order; a missing name throws, and later names are
     * not added.
     */
    private static void flammable(int burnOdds, int spreadOdds, String... names) {
        for (String name : names) {
            FlammableBlockRegistry.getDefaultInstance().add(block(name), burnOdds, spreadOdds);
        }
    }

    /**
     * Throws IllegalStateException naming the missing block instead of registering nothing.
     */
    private static Block block(String name) {
        return BuiltInRegistries.BLOCK.getOptional(VineryRegistry.id(name))
                .orElseThrow(() -> new IllegalStateException("Missing Vinery block: " + name));
    }

    private VineryVanillaInteractions() {
    }
}
