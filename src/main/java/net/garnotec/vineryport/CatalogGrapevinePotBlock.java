/*
 * Models a grape pot entirely through three block-state properties: how many grapes it holds, how
 * far crushing has gone, and which grape type is inside. Using a grape on the pot adds one grape,
 * with canInsertGrape as the gate and insertionStage choosing the new stage. Landings of living
 * entities then push the stage from 3 to 6. At stage 6, using a wine bottle spends three stored
 * grapes for one juice item. Only the server changes state; on the client useItemOn just returns
 * SUCCESS.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Grape pot: grapes are inserted to fill {@code storage}, landing on it advances the
 * crushing {@code stage}, and a wine bottle draws juice once the stage reaches 6.
 */
public final class CatalogGrapevinePotBlock extends Block {
    /**
     * Both STAGE and STORAGE range from 0 to 6 inclusive, so values such as storage - 3 must stay
     * within that range.
     */
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 6);
    public static final IntegerProperty STORAGE = IntegerProperty.create("storage", 0, 6);
    /**
     * NONE marks an empty pot, and bottling refuses to run while the type is NONE.
     */
    public static final EnumProperty<CatalogGrapeType> TYPE = EnumProperty.create("type", CatalogGrapeType.class);

    /**
     * Four walls one pixel thick and ten pixels high, plus a one-pixel floor, in 1/16-block units.
     */
    private static final VoxelShape POT_SHAPE = Shapes.or(
            Block.box(15.0, 0.0, 0.0, 16.0, 10.0, 16.0),
            Block.box(0.0, 0.0, 0.0, 1.0, 10.0, 16.0),
            Block.box(1.0, 0.0, 0.0, 15.0, 10.0, 1.0),
            Block.box(1.0, 0.0, 15.0, 15.0, 10.0, 16.0),
            Block.box(1.0, 0.0, 1.0, 15.0, 1.0, 15.0));

    /**
     * Raises the floor to four pixels, so entities stand higher inside the pot once crushing has
     * begun.
     */
    private static final VoxelShape CRUSHING_SHAPE = Shapes.or(
            POT_SHAPE,
            Block.box(0.0, 0.0, 0.0, 16.0, 4.0, 16.0));

    public CatalogGrapevinePotBlock(BlockBehaviour.Properties settings) {
        super(settings);
        // This empty state is also what the pot returns to when bottling leaves zero grapes.
        registerDefaultState(stateDefinition.any()
                .setValue(STAGE, 0)
                .setValue(STORAGE, 0)
                .setValue(TYPE, CatalogGrapeType.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE, STORAGE, TYPE);
    }

    /** Grapes fill the pot one at a time; the grape type is taken from the first grape put into an empty pot. */
    @Override
    protected InteractionResult useItemOn(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit
    ) {
        CatalogGrapeType type = CatalogGrapeType.fromGrape(stack.getItem());
        if (type != CatalogGrapeType.NONE) {
            int storage = state.getValue(STORAGE);
            // A grape is refused once the stage passes 3 or storage holds 6, leaving the use to
            // other handlers.
            if (!canInsertGrape(state.getValue(STAGE), storage)) return InteractionResult.PASS;
            if (!level.isClientSide()) {
                VineryInventory.consumeHeld(player, hand, stack, 1);
                int newStorage = storage + 1;
                int newStage = insertionStage(state.getValue(STAGE), newStorage);
                // Only a grape put into an empty pot sets the type. Later grapes of another type
                // are still accepted but leave TYPE unchanged.
                CatalogGrapeType storedType = storage == 0 ? type : state.getValue(TYPE);
                level.setBlock(pos, state.setValue(TYPE, storedType).setValue(STORAGE, newStorage).setValue(STAGE, newStage), Block.UPDATE_ALL);
                level.playSound(null, pos, SoundEvents.CORAL_BLOCK_PLACE, SoundSource.BLOCKS, 1f, 1f);
                VineryPort.LOGGER.info("VINERY_GRAPE_POT_INSERTED pos={} type={} storage={} stage={}",
                        pos.toShortString(), storedType.getSerializedName(), newStorage, newStage);
            }
            return InteractionResult.SUCCESS;
        }
        if (stack.is(VineryRegistry.WINE_BOTTLE)
                && state.getValue(STAGE) == 6
                && state.getValue(STORAGE) >= 3
                && state.getValue(TYPE) != CatalogGrapeType.NONE) {
            if (!level.isClientSide()) {
                VineryInventory.consumeHeld(player, hand, stack, 1);
                ItemStack juice = new ItemStack(state.getValue(TYPE).juice());
                // If the inventory is full, the juice is dropped as an item instead of being lost.
                if (!player.getInventory().add(juice)) player.drop(juice, false, net.minecraft.util.Prediction.SERVER_ONLY);
                int remaining = state.getValue(STORAGE) - 3;
                // With a full pot of 6, the first bottle leaves 3 grapes at stage 6, and the
                // second bottle resets the pot to empty, type included.
                BlockState newState = remaining == 0
                        ? defaultBlockState()
                        : state.setValue(STORAGE, remaining).setValue(STAGE, 6);
                level.setBlock(pos, newState, Block.UPDATE_ALL);
                level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1f, 1f);
                VineryPort.LOGGER.info("VINERY_GRAPE_POT_BOTTLED pos={} type={} remaining={}",
                        pos.toShortString(), state.getValue(TYPE).getSerializedName(), remaining);
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /** Each landing of a living entity on a filled pot advances the crushing stage from 3 up to 6. */
    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, net.minecraft.world.entity.Entity entity, double fallDistance) {
        // The inherited fall handling runs first, so stage advancement comes on top of normal
        // landing behaviour.
        super.fallOn(level, state, pos, entity, fallDistance);
        // Stage 3 is first reached when storage hits 6 during insertion, so three separate
        // landings take the pot from 3 to 6.
        if (!level.isClientSide() && entity instanceof LivingEntity
                && state.getValue(STORAGE) >= 3
                && state.getValue(STAGE) >= 3 && state.getValue(STAGE) < 6) {
            int newStage = state.getValue(STAGE) + 1;
            level.setBlock(pos, state.setValue(STAGE, newStage), Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.SLIME_BLOCK_FALL, SoundSource.BLOCKS, 0.8f, 1.2f);
            VineryPort.LOGGER.info("VINERY_GRAPE_POT_CRUSHED pos={} storage={} stage={}", pos.toShortString(), state.getValue(STORAGE), newStage);
        }
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return POT_SHAPE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Below stage 3 the pot collides with its inherited collision shape. From stage 3 on, the
        // collision shape has the raised crushing floor.
        return state.getValue(STAGE) < 3 ? super.getCollisionShape(state, level, pos, context) : CRUSHING_SHAPE;
    }

    static boolean canInsertGrape(int stage, int storage) {
        return stage <= 3 && storage < 6;
    }

    static int insertionStage(int currentStage, int newStorage) {
        // Stage depends on the new storage count: 1 or 2 grapes give stage 1, 3 to 5 give stage 2,
        // and 6 give stage 3. Math.max stops a stage from going down, so stage 3 with 4 grapes
        // stays 3.
        return Math.max(currentStage, newStorage >= 6 ? 3 : newStorage >= 3 ? 2 : 1);
    }
}
