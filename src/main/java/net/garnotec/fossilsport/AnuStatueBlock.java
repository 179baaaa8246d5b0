/*
 * Handles the scarab gem offering at the Anu statue. useItemOn checks for the gem and a free block
 * in front of the statue, then opens a ritual with the AnuTravel provider. It consumes the gem,
 * records that with the provider and commits the ritual. Only after the commit does it spawn a
 * totem owned by the player and report completion. The statue's block entity comes from
 * newBlockEntity.
 */
package net.garnotec.fossilsport;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The statue where the ritual starts. Offering a scarab gem raises an Anu totem in front of it;
 * the totem later opens the portal to the lair. Each step goes through the travel provider's
 * ritual journal, so a ritual is never half counted.
 */
public class AnuStatueBlock extends AnuBlock {
    public AnuStatueBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AnuStatueBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // Any other item falls through to the empty-hand interaction.
        if (!stack.is(FossilsRegistry.SCARAB_GEM)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // On the client the use reports success and does nothing else; the server does all the
        // work.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }
        // The totem rises from the block in front of the statue.
        BlockPos totemPos = pos.relative(state.getValue(FACING));
        // An occupied spot fails before the provider is touched, so no ritual is opened and no gem
        // is spent.
        if (!level.isEmptyBlock(totemPos)) {
            return InteractionResult.FAIL;
        }
        AnuTravel.Provider provider;
        UUID sequence;
        try {
            provider = AnuTravel.provider();
            sequence = provider.prepareRitual(serverPlayer, pos);
        } catch (IllegalStateException unavailable) {
            // Without a provider or its journal, nothing is consumed.
            serverPlayer.sendOverlayMessage(Component.translatable("message.fossil.anu.travel_unavailable"));
            return InteractionResult.FAIL;
        }
        // The gem is recorded as consumed before the commit, so a crash in between never refunds
        // it twice.
        stack.consume(1, player);
        provider.consumedRitual(sequence);
        AnuTotem totem = FossilsAnu.ANU_TOTEM.create((ServerLevel) level, EntitySpawnReason.TRIGGERED);
        // The totem is created before the commit. A null totem short-circuits the condition, so
        // commitRitual is then never called.
        if (totem == null || !provider.commitRitual(sequence)) {
            return InteractionResult.FAIL;
        }
        // The totem faces the same way as the statue, with zero pitch.
        totem.snapTo(totemPos, state.getValue(FACING).toYRot(), 0.0F);
        totem.setRitualOwner(serverPlayer.getUUID());
        if (!level.addFreshEntity(totem)) {
            return InteractionResult.FAIL;
        }
        // Completion is reported only once the totem has been added to the world.
        provider.ritualCompleted(serverPlayer, totemPos);
        return InteractionResult.SUCCESS_SERVER;
    }
}
