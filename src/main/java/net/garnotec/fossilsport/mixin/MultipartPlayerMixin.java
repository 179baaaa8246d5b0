/*
 * Redirects a player's attack from a body part entity to its owning entity by replacing the attack
 * method's first Entity argument before the method body runs.
 */
package net.garnotec.fossilsport.mixin;

import net.garnotec.fossilsport.NativePrehistoricPart;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Player.class)
public abstract class MultipartPlayerMixin {
    /** Player attacks on a part hit its parent entity when the part allows it. */
    @ModifyVariable(method = "attack", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private Entity fossils$attackParent(Entity target) {
        // When canInteract refuses, the part itself stays the target.
        return target instanceof NativePrehistoricPart part && part.canInteract((Player) (Object) this)
                ? part.parent()
                : target;
    }
}
