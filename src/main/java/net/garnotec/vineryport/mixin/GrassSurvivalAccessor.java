/*
 * Exposes SpreadingSnowyBlock's static canStayAlive check under the name vinery$canBeGrass.
 */
package net.garnotec.vineryport.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SpreadingSnowyBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(SpreadingSnowyBlock.class)
public interface GrassSurvivalAccessor {
    /**
     * Mixin replaces this body with a call to the target method, so the AssertionError is reached
     * only if the accessor was not applied.
     */
    @Invoker("canStayAlive")
    static boolean vinery$canBeGrass(BlockState state, LevelReader level, BlockPos pos) {
        throw new AssertionError();
    }
}
