// Stand-in for Minecraft's BlockStateProvider (host program, not rebuilt): gives a block state for a position.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockStateProvider {
    public static final Codec<BlockStateProvider> DIRECT_CODEC = RegistryFileCodec.dispatch(BlockStateProviderType.REGISTRY, BlockStateProvider::codec);
    public static final Codec<Holder<BlockStateProvider>> CODEC = RegistryFileCodec.create(Registries.BLOCK_STATE_PROVIDER, DIRECT_CODEC);

    protected abstract MapCodec<? extends BlockStateProvider> codec();

    public abstract BlockState getState(LevelReader level, RandomSource random, BlockPos pos);

    /** The state for the position, or null when there is none. */
    public BlockState getOptionalState(LevelReader level, RandomSource random, BlockPos pos) {
        return getState(level, random, pos);
    }

    public static SimpleStateProvider simple(BlockState state) { return new SimpleStateProvider(state); }
}
