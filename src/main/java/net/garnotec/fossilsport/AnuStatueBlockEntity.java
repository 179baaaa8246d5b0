/*
 * A block entity with no data, bound to the ANU_STATUE_ENTITY type and created by AnuStatueBlock
 * for each statue so the statue can be rendered.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds no data of its own. It exists so the Anu statue is drawn by its block entity renderer.
 */
public class AnuStatueBlockEntity extends BlockEntity {
    public AnuStatueBlockEntity(BlockPos pos, BlockState state) {
        super(FossilsAnu.ANU_STATUE_ENTITY, pos, state);
    }
}
