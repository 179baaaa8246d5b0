/*
 * Keeps an age counter for a fake obsidian block, saved with the block. It steps the age up at
 * random on server ticks and removes the block once the age reaches 9.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class FakeObsidianBlockEntity extends BlockEntity {

    /**
     * Starts at 0 and is only raised by serverTick.
     */
    private int age;

    public FakeObsidianBlockEntity(BlockPos blockPos, BlockState blockState) {
        super(FossilsAnu.FAKE_OBSIDIAN_ENTITY, blockPos, blockState);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("Age", age);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clamp to at least 0 and no bigger than 9.
        age = Math.clamp(input.getIntOr("Age", 0), 0, 9);
    }

    public static void serverTick(Level level, BlockPos worldPosition, BlockState blockState, FakeObsidianBlockEntity blockEntity) {
        // A 1-in-200 chance per tick means about 200 ticks per step on average, so a fresh block
        // lasts about 1,800 ticks.
        if(level.getRandom().nextInt(200) == 0) {
            blockEntity.age++;
            blockEntity.setChanged();
            if(blockEntity.age >= 9) {
                // Removing the block also ends this entity, so the age never climbs past 9.
                level.removeBlock(worldPosition, false);
            }
        }
    }
}
