/*
 * The culture vat block. It declares four state properties, builds a FossilsMachineBlockEntity of
 * kind CULTURE_VAT, and attaches FossilsMachineBlockEntity.serverTick on the server only. The
 * block state only displays the vat's condition; the processing itself runs in the block entity.
 */
package net.garnotec.fossilsport;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The culture vat grows eggs and seeds from DNA. ACTIVE is set while fuel burns, EMBRYO names the
 * embryo the renderer floats in the vat; STAGE and SPECIES carry contents of worlds from before
 * the block entity, which migrates them once.
 */
public final class CultureVatBlock extends FossilsMachineBlock {
    /** The embryo drawn in an active vat, chosen by FossilsVatFailure.embryo from the input. */
    public enum Embryo implements StringRepresentable {
        /**
         * The lower-cased names are the values written to the block state; for example, LIMBLESS
         * becomes limbless.
         */
        NONE, PLANT, TREE, INSECT, LIMBLESS, GENERIC;

        @Override
        public String getSerializedName() {
            // Locale.ROOT makes the lower-casing independent of the system locale, so the
            // serialized names never change between machines.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** 0 idle, 1 growing, 2 result ready. */
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 2);
    /** The legacy result as a FossilSpecies index. */
    public static final IntegerProperty SPECIES = IntegerProperty.create("species", 0, 63);
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final EnumProperty<Embryo> EMBRYO = EnumProperty.create("embryo", Embryo.class);

    public CultureVatBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every value starts neutral: an idle, empty, inactive vat.
        registerDefaultState(stateDefinition.any().setValue(STAGE, 0).setValue(SPECIES, 0)
                .setValue(ACTIVE, false).setValue(EMBRYO, Embryo.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE, SPECIES, ACTIVE, EMBRYO);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FossilsMachineBlockEntity(FossilsMachines.Kind.CULTURE_VAT, pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client; the vat's work runs only on the server.
        return level.isClientSide() ? null
                : createTickerHelper(type, FossilsMachines.VAT_ENTITY, FossilsMachineBlockEntity::serverTick);
    }
}
