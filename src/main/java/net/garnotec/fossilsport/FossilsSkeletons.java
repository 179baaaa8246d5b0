/*
 * Holds period-to-species lists loaded from a bundled JSON file at class load and registers the
 * skeleton entity type. It also maps a species to its fossil item and to the size of its living
 * entity type.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;

public final class FossilsSkeletons {
    private static final Map<String, List<PrehistoricProfile>> PERIODS = new LinkedHashMap<>();
    public static EntityType<NativePrehistoricSkeleton> TYPE;

    static {
        // Each row maps a period name to an array of profile ids. An unknown id makes
        // requireNonNull fail class initialization.
        for (var row : FossilsFood.read("skeleton_species047.json").entrySet()) {
            List<PrehistoricProfile> species = new ArrayList<>();
            for (JsonElement value : row.getValue().getAsJsonArray()) {
                species.add(Objects.requireNonNull(PrehistoricProfile.find(value.getAsString())));
            }
            PERIODS.put(row.getKey(), List.copyOf(species));
        }
    }

    public static void initialize() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE,
                FossilsRegistry.id("skeleton"));
        // TYPE stays null until initialize runs.
        TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(),
                EntityType.Builder.of(NativePrehistoricSkeleton::new, MobCategory.MISC)
                        .sized(1.0F, 1.0F).clientTrackingRange(10).updateInterval(3).build(key));
    }

    public static List<PrehistoricProfile> species(String period) {
        return PERIODS.getOrDefault(period, List.of());
    }

    public static Item fossil(PrehistoricProfile profile) {
        // CENOZOIC is checked first, so a profile listed under both periods gets fossil_tar, and
        // profiles in neither get fossil_bio. orElseThrow fails if that item is not registered.
        String id = species("CENOZOIC").contains(profile) ? "fossil_tar"
                : species("PALEOZOIC").contains(profile) ? "fossil_shale" : "fossil_bio";
        return BuiltInRegistries.ITEM.getOptional(FossilsRegistry.id(id)).orElseThrow();
    }

    public static EntityDimensions dimensions(PrehistoricProfile profile) {
        // Relies on each profile id also being a registered entity type id in the mod namespace.
        return BuiltInRegistries.ENTITY_TYPE.getOptional(FossilsRegistry.id(profile.id)).orElseThrow()
                .getDimensions();
    }

    private FossilsSkeletons() {}
}
