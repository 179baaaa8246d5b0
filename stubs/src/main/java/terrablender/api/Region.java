// Stand-in for TerraBlender's Region (outside mod, not rebuilt): a named, weighted set of biome placements. The
// game's own overworld layout is not rebuilt, so modifying it gives only the climate points a region places, and
// keeps the biome-for-biome replacements for the host to read.
package terrablender.api;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

public abstract class Region {
    private final Identifier name;
    private final RegionType type;
    private final int weight;
    private final Map<ResourceKey<Biome>, ResourceKey<Biome>> replacements = new LinkedHashMap<>();

    public Region(Identifier name, RegionType type, int weight) {
        this.name = name;
        this.type = type;
        this.weight = weight;
    }

    public Identifier getName() { return name; }
    public RegionType getType() { return type; }
    public int getWeight() { return weight; }

    public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {}

    /** The vanilla biomes the region swaps for its own, kept by the last addBiomes. */
    public Map<ResourceKey<Biome>, ResourceKey<Biome>> replacements() { return Map.copyOf(replacements); }

    /**
     * Unlike TerraBlender, which feeds the game's overworld biomes to mapper with the swaps
     * applied, this passes nothing to mapper by itself and clears earlier swaps, so replacements
     * keeps only this call's.
     */
    protected void addModifiedVanillaOverworldBiomes(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper, Consumer<ModifiedVanillaOverworldBuilder> onModify) {
        replacements.clear();
        onModify.accept(new ModifiedVanillaOverworldBuilder(mapper));
    }

    public final class ModifiedVanillaOverworldBuilder {
        private final Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper;

        ModifiedVanillaOverworldBuilder(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
            this.mapper = mapper;
        }

        public void replaceBiome(ResourceKey<Biome> original, ResourceKey<Biome> replacement) {
            replacements.put(original, replacement);
        }

        public void replaceBiome(Climate.ParameterPoint point, ResourceKey<Biome> replacement) {
            mapper.accept(Pair.of(point, replacement));
        }
    }
}
