/*
 * Decides whether a prehistoric mob may take a living entity as prey. Every target must be alive,
 * attackable and in sight, and the mob must not be fleeing. Players are then dropped in creative,
 * spectator or peaceful, and players and villagers go to a mood test. Other targets must not be
 * deeply submerged for land mobs, must give food points for the mob's diet, must fit within the
 * mob's scaled box size, and must be a different entity type.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;

/** Shared predator-selection rules. */
public final class PrehistoricHunting {
    public static boolean eligible(net.garnotec.fossilsport.NativePrehistoricEntity mob, LivingEntity target) {
        if (!target.isAlive() || !mob.canAttack(target) || !mob.hasLineOfSight(target) || mob.isFleeing()) return false;
        if (target instanceof Player player) {
            if (player.isCreative() || player.isSpectator() || mob.level().getDifficulty() == Difficulty.PEACEFUL) return false;
            return humanoid(mob, target);
        }
        // Players and villagers are judged by mood before diet and size.
        if (target instanceof Villager) return humanoid(mob, target);
        // Only land mobs apply this check. They skip prey when both the block at its head and the
        // block above it hold fluid.
        if (target.isInWater() && mob.profileData().moving != net.garnotec.fossilsport.PrehistoricProfile.Moving.AQUATIC && mob.profileData().moving != net.garnotec.fossilsport.PrehistoricProfile.Moving.SEMI_AQUATIC) {
            BlockPos head = BlockPos.containing(target.getX(), target.getBoundingBox().maxY, target.getZ());
            if (!mob.level().getFluidState(head).isEmpty() && !mob.level().getFluidState(head.above()).isEmpty()) return false;
        }
        return FossilsFood.preyPoints(target, mob.profileData().diet) > 0
                && mob.getBoundingBox().getSize() * mob.targetScale() >= target.getBoundingBox().getSize()
                && mob.getType() != target.getType();
    }

    private static boolean humanoid(net.garnotec.fossilsport.NativePrehistoricEntity mob, LivingEntity target) {
        // A mood of 50 or more never hunts humanoids, and -50 or less always does. Between those,
        // diet decides, and size is compared by width alone rather than by full box size.
        if (mob.mood() >= 50) return false; if (mob.mood() <= -50) return true;
        return FossilsFood.preyPoints(target, mob.profileData().diet) > 0
                && mob.getBbWidth() * mob.targetScale() >= target.getBbWidth();
    }

    private PrehistoricHunting() {}
}
