/*
 * Throws bird eggs. use hands off to throwEgg, which plays the throw sound on both sides. On the
 * server it also spawns a NativeThrownBirdEgg carrying one copy of the held item. It then counts
 * the use and removes one egg from the stack.
 */
package net.garnotec.fossilsport;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A bird egg that is thrown like a chicken egg. Where it lands it may hatch (NativeThrownBirdEgg).
 */
public final class BirdEggItem extends Item {
    public BirdEggItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return throwEgg(level, player, hand);
    }

    /** Throws one egg of the held stack, as a snowball or egg is thrown. */
    public static InteractionResult throwEgg(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The pitch is 0.4 divided by a random factor between 0.8 and 1.2, so it lands between
        // about 0.33 and 0.5.
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.EGG_THROW, SoundSource.PLAYERS,
                0.5F, 0.4F / (level.getRandom().nextFloat() * 0.4F + 0.8F));
        if (!level.isClientSide()) {
            NativeThrownBirdEgg egg = new NativeThrownBirdEgg(FossilsCreatures.THROWN_BIRD_EGG, level);
            // The egg is launched from just below the player's eye level.
            egg.setPos(player.getX(), player.getEyeY() - 0.1D, player.getZ());
            egg.setOwner(player);
            // A single-item copy, so the flying egg remembers which egg it was without sharing the
            // player's stack.
            egg.setItem(stack.copyWithCount(1));
            // Fired along the player's look direction at speed 1.5 with an inaccuracy of 1.0.
            egg.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
            level.addFreshEntity(egg);
        }
        player.awardStat(Stats.ITEM_USED.get(stack.getItem()));
        stack.consume(1, player);
        return InteractionResult.SUCCESS;
    }
}
