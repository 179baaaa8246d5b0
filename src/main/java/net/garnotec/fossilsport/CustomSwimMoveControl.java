/*
 * Move control for mobs in water. In water it turns the mob sharply toward the wanted point, eases
 * its speed toward its swimming pace and adds a vertical push toward the target. Out of water it
 * behaves like the standard MoveControl.
 */
package net.garnotec.fossilsport;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;

/**
 * Three-dimensional movement in water: the mob turns toward the wanted point and rises or sinks
 * toward it, at its swimming pace. Out of water it moves as on land.
 */
public class CustomSwimMoveControl extends MoveControl {
    public CustomSwimMoveControl(Mob mob) {
        super(mob);
    }

    @Override
    public void tick() {
        if (!mob.isInWater()) {
            super.tick();
            return;
        }
        // Stops when there is no move order or navigation has finished, so the mob does not keep
        // drifting.
        if (operation != Operation.MOVE_TO || mob.getNavigation().isDone()) {
            mob.setSpeed(0.0F);
            return;
        }
        double dx = wantedX - mob.getX();
        double dy = wantedY - mob.getY();
        double dz = wantedZ - mob.getZ();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Guards the divisions by distance below against a zero distance.
        if (distance < 1.0E-5D) {
            mob.setSpeed(0.0F);
            return;
        }
        mob.setYRot(rotlerp(mob.getYRot(), (float) (Mth.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F, 90.0F));
        mob.yBodyRot = mob.getYRot();
        // Swimmers scale their land speed by their swimming pace.
        double pace = mob instanceof PrehistoricSwimmer swimmer ? swimmer.swimSpeed() : 1.0D;
        float speed = (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * pace);
        // Speed moves one eighth of the way toward its target value each tick.
        mob.setSpeed(Mth.lerp(0.125F, mob.getSpeed(), speed));
        // The vertical push is a tenth of the speed, scaled by how steeply the target lies. For
        // example, at speed 0.2 with the target straight up, this adds 0.02 per tick.
        mob.setDeltaMovement(mob.getDeltaMovement().add(0.0D, mob.getSpeed() * (dy / distance) * 0.1D, 0.0D));
    }
}
