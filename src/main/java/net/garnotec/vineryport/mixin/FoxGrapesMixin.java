/*
 * Extends the fox berry-eating goal so foxes also target and harvest regional grape bushes.
 */
package net.garnotec.vineryport.mixin;

import net.garnotec.vineryport.RegionalGrapeBushBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MoveToBlockGoal;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Fox.FoxEatBerriesGoal.class)
public abstract class FoxGrapesMixin extends MoveToBlockGoal {

    /**
     * Exists only to satisfy the MoveToBlockGoal constructor so the class compiles as a subclass.
     */
    protected FoxGrapesMixin(PathfinderMob mob, double speed, int range) {
        super(mob, speed, range);
    }

    @Inject(method = "isValidTarget", at = @At("HEAD"), cancellable = true)
    private void vinery$target(LevelReader level, BlockPos pos, CallbackInfoReturnable<Boolean> callback) {
        BlockState state = level.getBlockState(pos);
        // For grape bushes this overrides vanilla validity: the bush is a target only at AGE 2 or
        // more, and other blocks fall through to the vanilla check.
        if (state.getBlock() instanceof RegionalGrapeBushBlock) {
            callback.setReturnValue(state.getValue(RegionalGrapeBushBlock.AGE) >= 2);
        }
    }

    @Inject(method = "onReachedTarget", at = @At("TAIL"))
    private void vinery$harvest(CallbackInfo callback) {
        BlockState state = mob.level().getBlockState(blockPos);
        // Runs at TAIL, after vanilla handling, and re-reads the block; it skips the client,
        // non-grape blocks and bushes below AGE 2.
        if (mob.level().isClientSide() || !(state.getBlock() instanceof RegionalGrapeBushBlock bush)
                || state.getValue(RegionalGrapeBushBlock.AGE) < 2) {
            return;
        }

        // The yield is 1, plus a random 0 or 1, plus 1 at AGE 3, giving 1–2 grapes at AGE 2 and
        // 2–3 at AGE 3.
        int count = 1 + mob.getRandom().nextInt(2) + (state.getValue(RegionalGrapeBushBlock.AGE) == 3 ? 1 : 0);
        // A fox with an empty mouth keeps one grape in its main hand; for example, a count of 1
        // then leaves nothing to drop.
        if (mob.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty()) {
            mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(bush.grapeItem()));
            count--;
        }
        if (count > 0) {
            Block.popResource(mob.level(), blockPos, new ItemStack(bush.grapeItem(), count));
        }

        mob.playSound(SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, 1F, 1F);
        // Harvesting resets the bush to AGE 1, which makes it an invalid target until it grows
        // back to 2.
        mob.level().setBlock(blockPos, state.setValue(RegionalGrapeBushBlock.AGE, 1), Block.UPDATE_CLIENTS);
    }
}
