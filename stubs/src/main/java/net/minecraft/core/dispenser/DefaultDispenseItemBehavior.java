// Stand-in for Minecraft's DefaultDispenseItemBehavior (host program, not rebuilt): drops one item out of the
// dispenser's front.
package net.minecraft.core.dispenser;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;

public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    @Override
    public final ItemStack dispense(BlockSource source, ItemStack stack) {
        return execute(source, stack);
    }

    protected ItemStack execute(BlockSource source, ItemStack stack) {
        Direction facing = source.state().getValue(DispenserBlock.FACING);
        ItemStack dropped = stack.split(1);
        var front = source.pos().relative(facing);
        // Unlike the game, no sound or smoke follows, and the item spawns motionless at the front
        // block's centre.
        source.level().addFreshEntity(new ItemEntity(source.level(), front.getX() + 0.5, front.getY() + 0.5, front.getZ() + 0.5, dropped));
        return stack;
    }
}
