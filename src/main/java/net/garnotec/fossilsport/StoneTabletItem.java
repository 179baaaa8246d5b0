/*
 * Places a stone tablet entity on a wall when the item is used on a block's side. useOn builds a
 * tablet on the clicked face and tests every variant for room. It then spawns one variant, picked
 * at random, on the server only.
 */
package net.garnotec.fossilsport;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

/** Hangs a stone tablet on the side of the clicked block, in a variant that fits the wall. */
public final class StoneTabletItem extends Item {
    public StoneTabletItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Direction face = context.getClickedFace();
        // The tablet goes in the block next to the clicked face, not in the clicked block.
        BlockPos pos = context.getClickedPos().relative(face);
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();
        // Floors and ceilings fail; the permission check runs only when a player is known.
        if (face.getAxis().isVertical() || player != null && !player.mayUseItemAt(pos, face, stack)) {
            return InteractionResult.FAIL;
        }
        Level level = context.getLevel();
        NativeStoneTablet tablet = new NativeStoneTablet(FossilsUtility.TABLET, level);
        tablet.hang(pos, face);
        // A random variant among those with room on this wall.
        List<NativeStoneTablet.Variant> fitting = new ArrayList<>();
        for (NativeStoneTablet.Variant variant : NativeStoneTablet.Variant.values()) {
            tablet.setVariant(variant);
            if (tablet.survives()) fitting.add(variant);
        }
        // If no variant fits, the click is consumed but no tablet is placed and the stack keeps
        // its item.
        if (fitting.isEmpty()) return InteractionResult.CONSUME;
        tablet.setVariant(fitting.get(level.getRandom().nextInt(fitting.size())));
        if (!level.isClientSide()) {
            tablet.playPlacementSound();
            level.gameEvent(player, GameEvent.ENTITY_PLACE, tablet.position());
            level.addFreshEntity(tablet);
        }
        // The stack shrinks on both sides, while the entity is added only on the server.
        stack.shrink(1);
        return InteractionResult.SUCCESS;
    }
}
