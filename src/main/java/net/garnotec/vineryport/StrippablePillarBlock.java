/*
 * Makes a rotated pillar that an axe turns into another block. The target is named by an id kept
 * at construction and looked up in the block registry on each use. The axis is copied over, the
 * strip sound plays, and the axe loses durability unless the player is in creative. Everything
 * except the success result happens only on the server.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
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
 * Log or wood that an axe strips into another pillar block, keeping its AXIS.
 */
public final class StrippablePillarBlock extends RotatedPillarBlock {
    /**
     * A bare path is in the vinery namespace; a namespaced id is taken as is. It is resolved on
     * use, because the stripped block may be registered after this one.
     */
    private final Identifier stripped;

    public StrippablePillarBlock(BlockBehaviour.Properties properties, String strippedId) {
        super(properties);
        // An id with a colon is parsed whole. Any other string is passed to VineryRegistry.id.
        this.stripped = strippedId.contains(":") ? Identifier.parse(strippedId) : VineryRegistry.id(strippedId);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // Items that are not axes fall through to the empty-hand use.
        if (!stack.is(ItemTags.AXES)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (!level.isClientSide()) {
            // Looked up at use time rather than in the constructor, so registration order does not
            // matter.
            Block target = BuiltInRegistries.BLOCK.getValue(stripped);
            // The stripped block keeps the log's AXIS, so a sideways log stays sideways.
            // UPDATE_ALL notifies neighbours and clients.
            level.setBlock(pos, target.defaultBlockState().setValue(AXIS, state.getValue(AXIS)), Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.AXE_STRIP, SoundSource.BLOCKS, 1.0F, 1.0F);
            if (!player.isCreative()) {
                // The damage goes to whichever hand held the axe.
                stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            }
        }
        return InteractionResult.SUCCESS;
    }
}
