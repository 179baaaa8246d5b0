// Stand-in for Minecraft's Fox (host program, not rebuilt): a fox and its goal of eating berries from bushes.
package net.minecraft.world.entity.animal.fox;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.MoveToBlockGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class Fox extends Animal {
    public Fox(EntityType<? extends Fox> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(10, new FoxEatBerriesGoal(1.2, 12, 1));
    }

    @Override public boolean isFood(ItemStack stack) { return stack.is(Items.SWEET_BERRIES); }
    @Override public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }

    /** Walks to a ripe sweet berry bush and picks its berries. */
    public class FoxEatBerriesGoal extends MoveToBlockGoal {
        public FoxEatBerriesGoal(double speedModifier, int searchRange, int verticalSearchRange) {
            super(Fox.this, speedModifier, searchRange, verticalSearchRange);
        }

        @Override
        protected boolean isValidTarget(LevelReader level, BlockPos pos) {
            BlockState state = level.getBlockState(pos);
            // Glow berries on cave vines are never a target here, unlike Minecraft's fox, which
            // seeks those too.
            return state.is(Blocks.SWEET_BERRY_BUSH) && state.getValue(BlockStateProperties.AGE_3) >= 2;
        }

        @Override
        public void tick() {
            super.tick();
            if (isReachedTarget()) onReachedTarget();
        }

        protected void onReachedTarget() {
            BlockState state = mob.level().getBlockState(blockPos);
            // Picking here only resets the bush's age, with no berries, no sound and none of the
            // short wait Minecraft's fox has first.
            if (state.is(Blocks.SWEET_BERRY_BUSH)) mob.level().setBlock(blockPos, state.setValue(BlockStateProperties.AGE_3, 1), 2);
        }
    }
}
