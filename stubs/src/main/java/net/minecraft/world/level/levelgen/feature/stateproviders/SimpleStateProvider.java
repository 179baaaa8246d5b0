// Stand-in for Minecraft's SimpleStateProvider (host program, not rebuilt): always the same block state.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleStateProvider extends BlockStateProvider {
    public static final MapCodec<SimpleStateProvider> CODEC = BlockState.CODEC.fieldOf("state").xmap(SimpleStateProvider::new, provider -> provider.state);

    private final BlockState state;

    protected SimpleStateProvider(BlockState state) { this.state = state; }

    @Override protected MapCodec<? extends BlockStateProvider> codec() { return CODEC; }
    @Override public BlockState getState(LevelReader level, RandomSource random, BlockPos pos) { return state; }
}
