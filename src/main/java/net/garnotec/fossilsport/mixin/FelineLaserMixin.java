/*
 * Appends a target goal to cats and ocelots after their own goals are registered, so they pick
 * laser point entities as targets.
 */
package net.garnotec.fossilsport.mixin;

import net.garnotec.fossilsport.NativeLaserPoint;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.feline.Ocelot;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({Cat.class, Ocelot.class})
public abstract class FelineLaserMixin extends Mob {
    // Mixin constructors are not merged into the target. This one only satisfies the Mob
    // superclass so that targetSelector is reachable.
    protected FelineLaserMixin(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** Cats and ocelots target nearby laser points. */
    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void fossil$laserTarget(CallbackInfo ci) {
        // Priority 4 sets the order among target goals. The true argument requires line of sight
        // to the laser point.
        targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, NativeLaserPoint.class, true));
    }
}
