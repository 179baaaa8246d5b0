// Stand-in for Minecraft's BoneMealItem (host program, not rebuilt): grows the clicked bone-mealable block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Only growCrop is tried; unlike Minecraft, no seagrass or coral grows on a water block
        // and no growth particles show.
        return growCrop(context.getItemInHand(), context.getLevel(), context.getClickedPos()) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    /** Uses one bone meal on a block that takes it; the block grows when its roll succeeds. */
    public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BonemealableBlock block) || !block.isValidBonemealTarget(level, pos, state, BonemealSource.ITEM)) return false;
        if (level instanceof ServerLevel server) {
            if (block.isBonemealSuccess(level, level.getRandom(), pos, state, BonemealSource.ITEM)) block.performBonemeal(server, level.getRandom(), pos, state, BonemealSource.ITEM);
            stack.shrink(1);
        }
        return true;
    }
}
