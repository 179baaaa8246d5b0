/*
 * An item that, while held in use, casts a ray from the user's eyes each server tick and keeps one
 * NativeLaserPoint entity on the spot it hits. The points map ties each user to their point:
 * onUseTick creates, moves or discards it, and releaseUsing discards it when the user lets go. The
 * map lives on the item, which all its stacks share, so each user has at most one point.
 */
package net.garnotec.fossilsport;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Held down like a bow, the pointer keeps a laser point on the block the user looks at, up to 64
 * blocks away. Creatures, cats and ocelots chase that point.
 */
public final class LaserPointerItem extends Item {
    private static final double RANGE = 64.0D;
    /** The point each user currently drives; weak keys let logged-out users go. */
    private final Map<LivingEntity, NativeLaserPoint> points = new WeakHashMap<>();

    public LaserPointerItem(Properties properties) {
        // One pointer per stack.
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Starting use is what makes onUseTick run every tick until release or until the duration
        // runs out.
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.NONE;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // A very long use time, so in practice the beam lasts as long as the button is held.
        return 72_000;
    }

    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remaining) {
        // Only the server casts the ray and moves the point.
        if (level.isClientSide()) return;
        Vec3 eye = user.getEyePosition();
        // Blocks are hit by their collision shapes and fluids are ignored, so the beam passes
        // through water and lava to the block behind.
        BlockHitResult hit = level.clip(new ClipContext(eye, eye.add(user.getViewVector(1.0F).scale(RANGE)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, user));
        NativeLaserPoint point = points.get(user);
        // Nothing in range: the dot is switched off until the beam hits a block again.
        if (hit.getType() == HitResult.Type.MISS) {
            if (point != null) point.discard();
            points.remove(user);
            return;
        }
        // The dot sits a hair in front of the face it hits, so it is never inside the block.
        Vec3 spot = hit.getLocation().add(hit.getDirection().getStepX() * 0.05D,
                hit.getDirection().getStepY() * 0.05D, hit.getDirection().getStepZ() * 0.05D);
        // A new point is made when none exists, when the old one was removed, or when the user is
        // now in another level. After a dimension change, for example, the stored point belongs to
        // the old level and is replaced.
        if (point == null || point.isRemoved() || point.level() != level) {
            point = FossilsLaser.POINT.create(level, EntitySpawnReason.TRIGGERED);
            if (point == null) return;
            // Placed before it is added, so it appears on the spot at once.
            point.refresh(spot);
            // If it cannot be added it is not stored, and the next tick tries again.
            if (!level.addFreshEntity(point)) return;
            points.put(user, point);
        } else {
            point.refresh(spot);
        }
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity user, int remaining) {
        // Taking the point out of the map and discarding it ends the beam at once on release.
        NativeLaserPoint point = points.remove(user);
        if (point != null) point.discard();
        return true;
    }
}
