// Stand-in for Minecraft's TreeGrower (host program, not rebuilt): which configured feature a sapling grows into:
// mega, normal or flowering trees by weight, and a secondary normal tree.
package net.minecraft.world.level.block.grower;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class TreeGrower {
    private final String name;
    private final WeightedList<ResourceKey<Feature>> megaTrees;
    private final WeightedList<ResourceKey<Feature>> trees;
    private final WeightedList<ResourceKey<Feature>> flowers;
    private final ResourceKey<Feature> secondaryTree;

    public TreeGrower(String name, WeightedList<ResourceKey<Feature>> megaTrees, WeightedList<ResourceKey<Feature>> trees, WeightedList<ResourceKey<Feature>> flowers, ResourceKey<Feature> secondaryTree) {
        this.name = name;
        this.megaTrees = megaTrees;
        this.trees = trees;
        this.flowers = flowers;
        this.secondaryTree = secondaryTree;
    }

    public String name() { return name; }

    /** Replaces the sapling with the tree feature drawn for it; puts the sapling back when the feature is missing or fails. */
    public boolean growTree(ServerLevel level, ChunkGenerator generator, BlockPos pos, BlockState state, RandomSource random) {
        // A mega tree is drawn here without checking for a two-by-two patch of saplings, and
        // flowers are never used, unlike Minecraft, which needs the patch for a mega tree and
        // picks a flowering tree near flowers.
        Optional<ResourceKey<Feature>> key = megaTrees.getRandom(random).or(() -> trees.getRandom(random)).or(() -> Optional.ofNullable(secondaryTree));
        if (key.isEmpty()) return false;
        Optional<? extends Holder<Feature>> feature = level.registryAccess().lookupOrThrow(Registries.FEATURE).get(key.get());
        if (feature.isEmpty()) return false;
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_NONE);
        if (feature.get().value().place(level, generator, random, pos)) {
            if (level.getBlockState(pos) == Blocks.AIR.defaultBlockState()) level.sendBlockUpdated(pos, state, level.getBlockState(pos), Block.UPDATE_CLIENTS);
            return true;
        }
        level.setBlock(pos, state, Block.UPDATE_NONE);
        return false;
    }
}
