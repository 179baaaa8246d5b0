/*
 * A block whose drums state advances 0, 1, 2 and back to 0 on each use, whether or not an item is
 * held, and plays a drum sound on the server.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class NativeDrumBlock extends Block {
    /**
     * Three values, 0 through 2; cycle wraps from 2 back to 0.
     */
    public static final IntegerProperty DRUMS = IntegerProperty.create("drums", 0, 2);

    public NativeDrumBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(DRUMS, 0));
    }

    protected @Override void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(DRUMS);
    }

    private InteractionResult play(BlockState state, Level level, BlockPos pos) {
        // The state change and sound happen only on the server, so each use is counted once.
        if (!level.isClientSide()) {
            level.setBlock(pos, state.cycle(DRUMS), Block.UPDATE_ALL);
            // A null player makes the sound reach every nearby player, including the user;
            // orElseThrow fails if the drum_single sound is not registered.
            level.playSound(null, pos, BuiltInRegistries.SOUND_EVENT.getOptional(FossilsRegistry.id("drum_single"))
                    .orElseThrow(), SoundSource.BLOCKS, 1F, 1F);
        }
        // Success is returned on both sides, so the use is consumed even on the client.
        return InteractionResult.SUCCESS;
    }

    protected @Override InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return play(state, level, pos);
    }

    protected @Override InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // The held stack is ignored, so using any item behaves exactly like an empty-handed use.
        return play(state, level, pos);
    }
}
