/*
 * Makes Block.isExceptionForConnection report true for any block state in the
 * vinery:can_not_connect block tag, so those blocks are treated as connection exceptions.
 */
package net.garnotec.vineryport.mixin;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Block.class)
abstract class VineryConnectionMixin {

  @Inject(method = "isExceptionForConnection", at = @At("HEAD"), cancellable = true)
  private static void vinery$respectConnectionExclusions(BlockState state, CallbackInfoReturnable<Boolean> callback) {
    // Setting the return value at HEAD cancels the vanilla check. For untagged states the callback
    // is left alone, and the vanilla result is used.
    if (state.is(TagKey.create(
            Registries.BLOCK, Identifier.fromNamespaceAndPath("vinery", "can_not_connect")))) {
      callback.setReturnValue(true);
    }
  }
}
