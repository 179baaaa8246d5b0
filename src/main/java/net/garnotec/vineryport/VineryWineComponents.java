/*
 * Registers two item data component types, custom_food and wine_year, each saved to disk with its
 * codec and synced to clients with its stream codec. The public static fields stay null until
 * initialize runs, so any code reading them must run after it. Registration happens once per call,
 * and the registry receives the ids from VineryRegistry.id.
 */
package net.garnotec.vineryport;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

public final class VineryWineComponents {
    public static DataComponentType<VineryWineYear> WINE_YEAR;
    public static DataComponentType<VineryCustomFood> CUSTOM_FOOD;

    private VineryWineComponents() {
    }

    static void initialize() {
        CUSTOM_FOOD = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
                VineryRegistry.id("custom_food"),
                DataComponentType.<VineryCustomFood>builder()
                        .persistent(VineryCustomFood.CODEC)
                        .networkSynchronized(VineryCustomFood.STREAM_CODEC)
                        .build());
        WINE_YEAR = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
                VineryRegistry.id("wine_year"),
                DataComponentType.<VineryWineYear>builder()
                        .persistent(VineryWineYear.CODEC)
                        .networkSynchronized(VineryWineYear.STREAM_CODEC)
                        .build());
    }
}
