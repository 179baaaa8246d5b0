/*
 * Marks the creature as sprinting whenever a move order asked for more than walking pace.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.entity.ai.control.MoveControl;

/**
 * Ground movement of a creature. Moving faster than walking pace counts as sprinting, which the
 * animations show as running.
 */
public class PrehistoricMoveControl extends MoveControl {
    protected final NativePrehistoricEntity dino;

    public PrehistoricMoveControl(NativePrehistoricEntity mob) {
        super(mob);
        this.dino = mob;
    }

    @Override
    public void tick() {
        // MoveControl turns MOVE_TO into WAIT once applied, so the order is read first.
        boolean moving = operation == Operation.MOVE_TO;
        super.tick();
        // A move at speed 1.2 sprints and one at 1.0 walks. Any tick without a pending move order
        // clears sprinting.
        dino.setSprinting(moving && speedModifier > 1.0D);
    }
}
