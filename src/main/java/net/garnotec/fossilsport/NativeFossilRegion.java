/*
 * Registers a TerraBlender overworld region that swaps vanilla biomes for the volcano biome.
 * addBiomes keeps the vanilla layout and replaces both badlands variants. It also replaces the
 * climate points built from hot or warm temperature, arid or dry humidity, inland continentalness,
 * the listed erosion levels, surface or floor depth and mid-slice weirdness. getWeight reads the
 * config on each call, so the region drops to weight zero when worldgen or the volcano biome is
 * turned off.
 */
package net.garnotec.fossilsport;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

import terrablender.api.ParameterUtils;
import terrablender.api.Region;
import terrablender.api.RegionType;

public class NativeFossilRegion extends Region {
    public NativeFossilRegion(String name, RegionType type, int weight) {
        // The name becomes the region's identifier through FossilsRegistry.id.
        super(FossilsRegistry.id(name), type, weight);
    }

    @Override
    public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> consumer) {
        addModifiedVanillaOverworldBiomes(consumer, builder -> {
            List<Climate.ParameterPoint> hopfullyCorrectPoints = new ParameterUtils.ParameterPointListBuilder()
                    .temperature(new ParameterUtils.Temperature[]{ParameterUtils.Temperature.HOT, ParameterUtils.Temperature.WARM})
                    .humidity(new ParameterUtils.Humidity[]{ParameterUtils.Humidity.ARID, ParameterUtils.Humidity.DRY})
                    .continentalness(new Climate.Parameter[]{ParameterUtils.Continentalness.span(ParameterUtils.Continentalness.NEAR_INLAND, ParameterUtils.Continentalness.FAR_INLAND)})
                    .erosion(new ParameterUtils.Erosion[]{ParameterUtils.Erosion.EROSION_5, ParameterUtils.Erosion.EROSION_1, ParameterUtils.Erosion.EROSION_0})
                    .depth(new ParameterUtils.Depth[]{ParameterUtils.Depth.SURFACE, ParameterUtils.Depth.FLOOR})
                    .weirdness(new ParameterUtils.Weirdness[]{ParameterUtils.Weirdness.MID_SLICE_NORMAL_ASCENDING, ParameterUtils.Weirdness.MID_SLICE_NORMAL_DESCENDING}).build();

            // Replacing by biome key covers badlands wherever vanilla places them, independent of
            // the point list below.
            builder.replaceBiome(Biomes.BADLANDS, FossilsTerraBlender.VOLCANO);
            builder.replaceBiome(Biomes.ERODED_BADLANDS, FossilsTerraBlender.VOLCANO);
            hopfullyCorrectPoints.forEach(point -> {
                builder.replaceBiome(point, FossilsTerraBlender.VOLCANO);
            });
        });
    }

    @Override
    public int getWeight() {
        // The configured rarity becomes the weight; it is zero when either flag is off.
        return FossilsWorldgen.enabled() && FossilsWorldgenConfig.get().generateVolcanoBiome() ? FossilsWorldgenConfig.get().volcanoBiomeRarity() : 0;
    }
}
