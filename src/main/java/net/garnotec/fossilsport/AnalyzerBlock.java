/*
 * Declares the analyzer block, whose state carries the legacy STAGE, SPECIES and INPUT values plus
 * the ACTIVE light flag. All processing goes to the shared machine block entity, created with the
 * ANALYZER kind. A ticker is installed only on the server, where
 * FossilsMachineBlockEntity.serverTick runs; clients get no ticker and show whatever the block
 * state holds.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The analyzer: its block entity turns fossils into DNA and seeds. STAGE, SPECIES and INPUT only
 * carry the contents of worlds from before the block entity, which migrates them once; ACTIVE
 * lights the block while it works.
 */
public final class AnalyzerBlock extends FossilsMachineBlock {
    /** 0 idle, 1 analysing, 2 result ready. */
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 2);
    /** The legacy result: a FossilSpecies index, or a FossilPlant index when INPUT is 1. */
    public static final IntegerProperty SPECIES = IntegerProperty.create("species", 0, 63);
    /** The legacy input: 0 a bio fossil, 1 a plant fossil. */
    public static final IntegerProperty INPUT = IntegerProperty.create("input", 0, 1);
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public AnalyzerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed analyzer starts idle, with legacy values of zero and unlit. Every
        // property set here must also be registered in createBlockStateDefinition, because
        // setValue rejects a property the block does not declare.
        registerDefaultState(stateDefinition.any().setValue(STAGE, 0).setValue(SPECIES, 0)
                .setValue(INPUT, 0).setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The ranges multiply into the block's state count: 3 stages × 64 species × 2 inputs × 2
        // active values gives 768 states.
        builder.add(STAGE, SPECIES, INPUT, ACTIVE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // All machines share this entity class; the kind passed here is the only thing that marks
        // this one as an analyzer.
        return new FossilsMachineBlockEntity(FossilsMachines.Kind.ANALYZER, pos, state);
    }

    /**
     * createTickerHelper returns null unless the requested type is ANALYZER_ENTITY, so a
     * mismatched entity type gets no ticker.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server processes; clients see the result through the block state.
        return level.isClientSide() ? null
                : createTickerHelper(type, FossilsMachines.ANALYZER_ENTITY, FossilsMachineBlockEntity::serverTick);
    }
}
