/*
 * Lets a fossil item place a skeleton entity of its period on a clicked block. useOn runs the
 * permission checks on both sides, and then only the server picks a random profile from
 * FossilsSkeletons.species. The server sizes that profile's box at its minimum scale and spawns
 * the skeleton only if the box is free of blocks and entities. The stack loses one item only after
 * the spawn succeeds.
 */
package net.garnotec.fossilsport;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Using the fossil on a block spawns a random skeleton of the item's period there, if the space is free.
 */
public final class NativeFossilItem extends Item {
    /**
     * Key passed to FossilsSkeletons.species to choose which profiles this item can spawn.
     */
    private final String period;

    public NativeFossilItem(Properties properties, String period) {
        super(properties);
        this.period = period;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        // BlockPlaceContext picks the target cell: the clicked block if it can be replaced,
        // otherwise the neighbour on the clicked face.
        BlockPlaceContext placeContext = new BlockPlaceContext(context);
        BlockPos position = placeContext.getClickedPos();
        if (player == null || !player.mayUseItemAt(position, context.getClickedFace(), context.getItemInHand())
                || !level.mayInteract(player, position)
                || !level.getWorldBorder().isWithinBounds(position)) {
            return InteractionResult.FAIL;
        }
        List<PrehistoricProfile> profiles = FossilsSkeletons.species(this.period);
        if (profiles.isEmpty()) {
            return InteractionResult.FAIL;
        }
        // The client stops here with SUCCESS; only the server picks a profile and spawns.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        PrehistoricProfile profile = profiles.get(level.getRandom().nextInt(profiles.size()));
        Vec3 spawn = Vec3.atBottomCenterOf(position);
        // The box uses the smallest scale, so it is the skeleton's minimum footprint placed at the
        // bottom centre of the cell.
        AABB box = FossilsSkeletons.dimensions(profile).scale(profile.data(level).minScale)
                .makeBoundingBox(spawn);
        if (!level.noCollision(null, box) || !level.getEntities(null, box).isEmpty()) {
            return InteractionResult.FAIL;
        }
        NativePrehistoricSkeleton skeleton = new NativePrehistoricSkeleton(FossilsSkeletons.TYPE, level);
        skeleton.setProfile(profile);
        skeleton.snapTo(spawn.x, spawn.y, spawn.z, -player.getYHeadRot(), 0);
        if (!serverLevel.addFreshEntity(skeleton)) {
            return InteractionResult.FAIL;
        }
        // The item is used up only after addFreshEntity has accepted the skeleton;
        // broadcastChanges then syncs the smaller stack.
        context.getItemInHand().shrink(1);
        player.inventoryMenu.broadcastChanges();
        level.playSound(null, skeleton.blockPosition(), SoundEvents.SKELETON_AMBIENT, SoundSource.BLOCKS, 0.75F, 0.8F);
        skeleton.gameEvent(GameEvent.ENTITY_PLACE, player);
        return InteractionResult.SUCCESS;
    }
}
