// Stand-in for Minecraft's ore feature, type minecraft:ore (host program, not rebuilt): up to size blocks next to the
// origin take the state of the first target whose block tag (a minecraft:tag_match rule) holds the block there.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record OreFeature(List<Target> targets, int size) implements Feature {
    public static final MapCodec<OreFeature> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Target.CODEC.listOf().fieldOf("targets").forGetter(OreFeature::targets),
            Codec.intRange(0, 64).fieldOf("size").forGetter(OreFeature::size)
    ).apply(instance, OreFeature::new));

    static {
        Registry.register(BuiltInRegistries.FEATURE_TYPE, Identifier.withDefaultNamespace("ore"), CODEC);
    }

    public record Target(Identifier tag, BlockState state) {
        static final Codec<Target> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Identifier.CODEC.fieldOf("tag").codec().fieldOf("target").forGetter(Target::tag),
                BlockState.CODEC.fieldOf("state").forGetter(Target::state)
        ).apply(instance, Target::new));
    }

    @Override public MapCodec<? extends Feature> codec() { return CODEC; }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin) {
        boolean placed = false;
        for (int i = 0; i < size; i++) {
            // Each of the size tries picks a random block of the 3 by 3 by 3 cube centred on the
            // origin, so tries may hit the same block; Minecraft's ore feature fills blobs along a
            // random line segment.
            BlockPos pos = origin.offset(random.nextInt(3) - 1, random.nextInt(3) - 1, random.nextInt(3) - 1);
            Target target = targets.stream().filter(candidate -> level.getBlockState(pos).is(TagKey.create(Registries.BLOCK, candidate.tag))).findFirst().orElse(null);
            if (target != null) placed |= level.setBlock(pos, target.state, Block.UPDATE_CLIENTS);
        }
        return placed;
    }
}
