/*
 * Appends the mod's houses to the vanilla village house pools of five biomes when a server starts
 * with world generation enabled. It writes through StructurePoolAccess into each pool's weighted
 * entry list and its flat template list, and into Lithostitched's compiled pool when that mod is
 * loaded. WorldgenEnabled exposes the same switch as a Fabric resource condition, so data files
 * can load only when generation is on.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.garnotec.fossilsport.mixin.StructurePoolAccess;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceCondition;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditionType;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

/** Fossils houses are appended to the vanilla village house pools when the server starts. */
public final class FossilsStructures {
    /**
     * Pools already extended, held weakly, so a pool object seen again on a later server start is
     * not given the houses twice.
     */
    private static final Set<StructureTemplatePool> AUGMENTED =
            Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Each key selects the pool village/<key>/houses, and each listed name becomes the template
     * fossil:houses/<name>.
     */
    private static final Map<String, List<String>> HOUSES = Map.of(
            "desert", List.of("archeo_house_desert", "paleo_house_desert"),
            "plains", List.of("archeo_house_plains_top", "paleo_house_plains_top"),
            "savanna", List.of("archeo_house_savanna", "paleo_house_savanna"),
            "snowy", List.of("archeo_house_snowy", "paleo_house_snowy"),
            "taiga", List.of("archeo_house_taiga_top", "paleo_house_taiga"));

    public static void initialize() {
        ResourceConditions.register(WorldgenEnabled.TYPE);
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            if (!FossilsWorldgen.enabled()) return;
            Registry<StructureTemplatePool> pools = server.registryAccess()
                    .lookupOrThrow(Registries.TEMPLATE_POOL);
            Registry<StructureProcessorList> processors = server.registryAccess()
                    .lookupOrThrow(Registries.PROCESSOR_LIST);
            // The vanilla empty processor list is used, so pieces are placed without processing.
            Holder.Reference<StructureProcessorList> empty =
                    processors.getOrThrow(ResourceKey.create(Registries.PROCESSOR_LIST,
                            Identifier.withDefaultNamespace("empty")));
            HOUSES.forEach((biome, buildings) -> {
                ResourceKey<StructureTemplatePool> key = ResourceKey.create(Registries.TEMPLATE_POOL,
                        Identifier.withDefaultNamespace("village/" + biome + "/houses"));
                // A biome whose pool is absent from the registry is skipped without error.
                pools.get(key).ifPresent(holder -> {
                    StructureTemplatePool pool = holder.value();
                    if (!AUGMENTED.add(pool)) return;
                    StructurePoolAccess access = (StructurePoolAccess) pool;
                    ArrayList<com.mojang.datafixers.util.Pair<
                            net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement, Integer>>
                            entries = new ArrayList<>(pool.getTemplates());
                    for (String building : buildings) {
                        // Each house is a legacy single element with rigid projection and weight
                        // 1, so the desert pool, for example, gains two weight-1 entries next to
                        // its vanilla ones.
                        net.minecraft.world.level.levelgen.structure.pools.LegacySinglePoolElement piece =
                                StructurePoolElement.legacy("fossil:houses/" + building,
                                                empty).apply(
                                        StructureTemplatePool.Projection.RIGID);
                        entries.add(com.mojang.datafixers.util.Pair.of(piece, 1));
                        // The flat templates list gets the piece once, matching its weight of 1,
                        // so both lists agree.
                        access.fossil$templates().add(piece);
                        if (FabricLoader.getInstance().isModLoaded("lithostitched")) {
                            FossilsLithostitched.addToCompiledPool(pool, piece);
                        }
                    }
                    access.fossil$rawTemplates(entries);
                    // Resets the cached maximum size to the pool's initial unset marker so it is
                    // recomputed with the new pieces.
                    access.fossil$maxSize(Integer.MIN_VALUE);
                });
            });
        });
    }

    /**
     * Has no fields, so the unit codec always decodes the single INSTANCE; test reads the current
     * FossilsWorldgen flag on each call.
     */
    public record WorldgenEnabled() implements ResourceCondition {
        private static final WorldgenEnabled INSTANCE = new WorldgenEnabled();
        static final ResourceConditionType<WorldgenEnabled> TYPE = ResourceConditionType.create(
                FossilsRegistry.id("worldgen_enabled"), MapCodec.unit(INSTANCE));
        @Override
        public ResourceConditionType<?> getType() {
            return TYPE;
        }

        @Override
        public boolean test(net.minecraft.resources.RegistryOps.RegistryInfoLookup lookup) {
            return FossilsWorldgen.enabled();
        }
    }

    private FossilsStructures() {}
}
