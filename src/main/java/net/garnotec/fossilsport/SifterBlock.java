/*
 * Declares the sifter block, its legacy state properties and the side on which it runs. Its block
 * entity is the shared FossilsRestorationBlockEntity set to the SIFTER kind, and it ticks only on
 * the server. legacyInput and legacyOutput turn the INPUT and OUTPUT codes of old worlds into
 * items for it.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The sifter sifts gravel, sand and dirt for finds. STAGE, INPUT and OUTPUT carry the contents of
 * worlds from before the block entity, which turns them into items once.
 */
public final class SifterBlock extends FossilsMachineBlock {
    /** 0 idle, 1 sifting, 2 find ready. */
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 2);
    /** The legacy material being sifted, see legacyInput. */
    public static final IntegerProperty INPUT = IntegerProperty.create("input", 0, 2);
    /** The legacy find, see legacyOutput; 3 is the rare one. */
    public static final IntegerProperty OUTPUT = IntegerProperty.create("output", 0, 3);

    public SifterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks start with every code at 0: idle, gravel and flint.
        registerDefaultState(stateDefinition.any().setValue(STAGE, 0).setValue(INPUT, 0).setValue(OUTPUT, 0));
    }

    /** 0 gravel, 1 sand, 2 dirt. */
    public static ItemLike legacyInput(int code) {
        // Any code other than 1 or 2 gives gravel, though INPUT itself only holds 0 to 2.
        return switch (code) {
            case 1 -> Blocks.SAND;
            case 2 -> Blocks.DIRT;
            default -> Blocks.GRAVEL;
        };
    }

    /** 0 flint, 1 bone meal, 2 relic scrap, 3 a bio fossil. */
    public static ItemLike legacyOutput(int code) {
        // Codes outside 1 to 3 give flint; an OUTPUT of 3 yields the bio fossil.
        return switch (code) {
            case 1 -> Items.BONE_MEAL;
            case 2 -> FossilsRegistry.RELIC_SCRAP;
            case 3 -> FossilsRegistry.BIO_FOSSIL;
            default -> Items.FLINT;
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE, INPUT, OUTPUT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The sifter reuses the shared machine block entity, told apart by
        // FossilsMachines.Kind.SIFTER.
        return new FossilsRestorationBlockEntity(FossilsMachines.Kind.SIFTER, pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, so all sifting runs on the server.
        return level.isClientSide() ? null
                : createTickerHelper(type, FossilsMachines.SIFTER_ENTITY, FossilsRestorationBlockEntity::serverTick);
    }
}
