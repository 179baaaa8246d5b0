/*
 * A rotated pillar block that, when used with any item in the axes tag, is replaced on the server
 * by the block registered under strippedId. The replacement keeps the old AXIS, plays the strip
 * sound and costs the axe one point of durability. Any other item falls through to the empty-hand
 * use, and the client only reports success.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A prehistoric log or wood that an axe strips into the fossil block named strippedId, keeping its
 * axis. The stripped block is looked up when used, since it is registered after this one.
 */
public final class FossilsStrippablePillarBlock extends RotatedPillarBlock {
    /**
     * Path passed to FossilsRegistry.id and resolved again at every strip.
     */
    private final String strippedId;

    public FossilsStrippablePillarBlock(BlockBehaviour.Properties properties, String strippedId) {
        super(properties);
        this.strippedId = strippedId;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Not an axe: TRY_WITH_EMPTY_HAND lets the game go on to the empty-hand use instead of
        // ending the interaction here.
        if (!stack.is(ItemTags.AXES)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // The client only reports success so the arm swings; the block change itself comes from
        // the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        Block stripped = BuiltInRegistries.BLOCK.getValue(FossilsRegistry.id(strippedId));
        // Copying AXIS keeps a sideways log sideways, so the stripped block must have an AXIS
        // property or setValue throws.
        level.setBlock(pos, stripped.defaultBlockState().setValue(AXIS, state.getValue(AXIS)), Block.UPDATE_ALL);
        // A null player sends the sound to everyone nearby, the user included.
        level.playSound(null, pos, SoundEvents.AXE_STRIP, SoundSource.BLOCKS, 1.0F, 1.0F);
        // One point of durability comes off the stack in whichever hand made the use.
        stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        return InteractionResult.SUCCESS;
    }
}
