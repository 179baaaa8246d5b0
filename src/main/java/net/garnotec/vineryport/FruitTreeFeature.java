/*
 * Places a fruit tree on the surface column above a generation origin. It gets a sapling state
 * from the configured provider and checks that it is one of this module's fruit-tree saplings and
 * could stand there. It then maps the sapling's registry id to a named feature in the vinery
 * namespace and hands placement to that feature. The provider is the only configuration. When any
 * check fails, place returns false without changing the world.
 */
package net.garnotec.vineryport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/** Places a Vinery fruit tree feature only when its sapling survives at the surface. */
public final class FruitTreeFeature implements Feature {
    /**
     * Decodes the "to_place" field as a provider holder and encodes by reading it back, so the
     * private constructor is reached only through this codec.
     */
    public static final MapCodec<FruitTreeFeature> CODEC = BlockStateProvider.CODEC.fieldOf("to_place").xmap(
        FruitTreeFeature::new,
        feature -> feature.toPlace);

    private final Holder<BlockStateProvider> toPlace;

    private FruitTreeFeature(Holder<BlockStateProvider> toPlace) {
        this.toPlace = toPlace;
    }

    public MapCodec<FruitTreeFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(
        WorldGenLevel level,
        ChunkGenerator chunkGenerator,
        RandomSource random,
        BlockPos origin) {
        // The heightmap ignores leaves, so y is the first cell above the highest motion-blocking
        // block that is not leaves; x and z stay those of the origin.
        BlockPos pos = new BlockPos(
            origin.getX(),
            level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin.getX(), origin.getZ()),
            origin.getZ());
        BlockState sapling = this.toPlace.value().getOptionalState(level, random, pos);
        // The checks run in order: the provider may return null, and canSurvive runs only once the
        // cell is known to be replaceable.
        if (sapling == null
            || !(sapling.getBlock() instanceof FruitTreeSaplingBlock)
            || !level.getBlockState(pos).canBeReplaced()
            || !sapling.canSurvive(level, pos)) {
            return false;
        }

        String saplingId = BuiltInRegistries.BLOCK.getKey(sapling.getBlock()).toString();
        // Only the two listed sapling ids map to a feature; any other FruitTreeSaplingBlock id
        // throws instead of returning false.
        String feature =
            switch (saplingId) {
                case "vinery:apple_tree_sapling" -> "apple_variant";
                case "vinery:dark_cherry_sapling" -> "dark_cherry";
                default -> throw new IllegalArgumentException("Unsupported legacy Vinery sapling: " + saplingId);
            };
        ResourceKey<Feature> key = ResourceKey.create(
            Registries.FEATURE,
            Identifier.fromNamespaceAndPath("vinery", feature));
        // Throws if the key is not in the level's feature registry; the delegated placement reuses
        // the same generator, random source and surface position.
        Holder<Feature> configured =
            level.registryAccess().lookupOrThrow(Registries.FEATURE).getOrThrow(key);
        return configured.value().place(level, chunkGenerator, random, pos);
    }
}
