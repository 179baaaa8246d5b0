// Stand-in for Minecraft's tree feature, type minecraft:tree (host program, not rebuilt): a straight trunk with a block
// of foliage around its top; the host's trunk and foliage placer kinds and tree decorators are not rebuilt.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record TreeFeature(BlockStateProvider trunk, int height, BlockStateProvider foliage, int radius) implements Feature {
    public static final MapCodec<TreeFeature> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            BlockStateProvider.DIRECT_CODEC.fieldOf("trunk_provider").forGetter(TreeFeature::trunk),
            Codec.INT.fieldOf("base_height").codec().fieldOf("trunk_placer").forGetter(TreeFeature::height),
            BlockStateProvider.DIRECT_CODEC.fieldOf("foliage_provider").forGetter(TreeFeature::foliage),
            Codec.INT.fieldOf("radius").codec().fieldOf("foliage_placer").forGetter(TreeFeature::radius)
    ).apply(instance, TreeFeature::new));

    static {
        Registry.register(BuiltInRegistries.FEATURE_TYPE, Identifier.withDefaultNamespace("tree"), CODEC);
    }

    @Override public MapCodec<? extends Feature> codec() { return CODEC; }

    /** Needs free room for the trunk; foliage fills the replaceable spots within the radius of the trunk's top. */
    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin) {
        for (int y = 0; y < height; y++) if (!level.getBlockState(origin.above(y)).canBeReplaced()) return false;
        BlockPos top = origin.above(height);
        // Foliage is a plain box of 2r+1 by 3 by 2r+1 ending at the block above the trunk, so
        // radius 2 gives 75 spots; Minecraft's foliage placers shape it, as blob foliage drops
        // some corners.
        for (BlockPos pos : BlockPos.betweenClosed(top.offset(-radius, -2, -radius), top.offset(radius, 0, radius))) {
            if (level.getBlockState(pos).canBeReplaced()) level.setBlock(pos, foliage.getState(level, random, pos), Block.UPDATE_ALL);
        }
        for (int y = 0; y < height; y++) level.setBlock(origin.above(y), trunk.getState(level, random, origin.above(y)), Block.UPDATE_ALL);
        return true;
    }
}
