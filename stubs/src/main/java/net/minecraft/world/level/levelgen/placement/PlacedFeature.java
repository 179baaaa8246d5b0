// Stand-in for Minecraft's PlacedFeature (host program, not rebuilt): a configured feature with its placement steps,
// of which only minecraft:count, rarity_filter, in_square and heightmap are kept.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

public record PlacedFeature(Holder<Feature> feature, List<Placement> placement) {
    public static final Codec<PlacedFeature> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Feature.CODEC.fieldOf("feature").forGetter(PlacedFeature::feature),
            Placement.CODEC.listOf().fieldOf("placement").forGetter(PlacedFeature::placement)
    ).apply(instance, PlacedFeature::new));
    public static final Codec<Holder<PlacedFeature>> CODEC = RegistryFileCodec.create(Registries.PLACED_FEATURE, DIRECT_CODEC);

    /** The steps run in order from the given position; the feature places at each position left. True if any placed. */
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        List<BlockPos> positions = List.of(pos);
        for (Placement step : placement) positions = positions.stream().flatMap(at -> step.positions(level, random, at)).toList();
        boolean placed = false;
        for (BlockPos at : positions) placed |= feature.value().place(level, generator, random, at);
        return placed;
    }

    /** A step: count copies, rarity_filter keeps one in chance, in_square spreads over the 16 by 16 blocks from it, heightmap puts it on the column's top. */
    record Placement(String type, int count, int chance, String heightmap) {
        private static final List<String> TYPES = List.of("minecraft:count", "minecraft:rarity_filter", "minecraft:in_square", "minecraft:heightmap");
        /**
         * Only these four types pass; Minecraft also has modifiers such as biome and height_range,
         * and its count field takes an int provider, not just an int.
         */
        static final Codec<Placement> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.validate(type -> TYPES.contains(type) ? DataResult.success(type) : DataResult.error(() -> "Unknown placement " + type)).fieldOf("type").forGetter(Placement::type),
                Codec.INT.optionalFieldOf("count", 1).forGetter(Placement::count),
                Codec.INT.optionalFieldOf("chance", 1).forGetter(Placement::chance),
                Codec.STRING.optionalFieldOf("heightmap", "").forGetter(Placement::heightmap)
        ).apply(instance, Placement::new));

        Stream<BlockPos> positions(WorldGenLevel level, RandomSource random, BlockPos pos) {
            return switch (type) {
                case "minecraft:count" -> Stream.generate(() -> pos).limit(count);
                case "minecraft:rarity_filter" -> Stream.of(pos).filter(at -> random.nextInt(chance) == 0);
                case "minecraft:in_square" -> Stream.of(pos.offset(random.nextInt(16), 0, random.nextInt(16)));
                default -> Stream.of(level.getHeightmapPos(Heightmap.Types.valueOf(heightmap), pos));
            };
        }
    }
}
