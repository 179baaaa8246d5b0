/*
 * Keeps a vine's variety in TYPE and its growth in AGE, where TYPE NONE means a bare stem. Seeds
 * set TYPE and reset AGE to 0. Random ticks and bone meal raise AGE while the stem is planted, up
 * to 3. Picking at AGE 2 or 3 drops grapes and sets AGE to 1, so the vine regrows without
 * replanting. isValidBonemealTarget is the shared "planted and can still grow" test used by ticks,
 * bone meal and item use. The stem turns to air when the block below loses its sturdy top face.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Grapevine stem for cultivation: grape seeds used on a bare stem plant that variety (TYPE), the
 * planted vine grows through AGE 0 to 3 like a grape bush, and from AGE 2 it is picked for that
 * variety's grapes.
 */
public class CatalogGrapevineStemBlock extends Block implements BonemealableBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
    /**
     * The same property object as the pot block's, so both blocks share one variety type.
     */
    public static final EnumProperty<CatalogGrapeType> TYPE = CatalogGrapevinePotBlock.TYPE;
    /**
     * A 4-by-4-pixel column, centred and a full block tall.
     */
    private static final VoxelShape SHAPE = Block.box(6.0, 0.0, 6.0, 10.0, 16.0, 10.0);

    public CatalogGrapevineStemBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New stems are bare and at age 0.
        registerDefaultState(stateDefinition.any().setValue(AGE, 0).setValue(TYPE, CatalogGrapeType.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE, TYPE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * A stem stands on a sturdy top face.
     */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Checks only the top face of the block directly below.
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                     BlockPos neighbor, BlockState neighborState, RandomSource random) {
        // Every neighbour change rechecks support, not just a change below.
        return canSurvive(state, level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

    /**
     * Seeds plant a bare stem (a planted one passes). Bone meal on an unripe planted stem passes on
     * to the bone meal item. Anything else picks as an empty hand would.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // fromSeed gives NONE for any item that is not a seed, which doubles as the "not a seed"
        // test.
        CatalogGrapeType seed = CatalogGrapeType.fromSeed(stack.getItem());
        if (seed != CatalogGrapeType.NONE) {
            // Returning PASS here leaves the seed unconsumed.
            if (state.getValue(TYPE) != CatalogGrapeType.NONE) return InteractionResult.PASS;
            if (!level.isClientSide()) {
                VineryInventory.consumeHeld(player, hand, stack, 1);
                // AGE is reset to 0 even if the bare stem carried another age.
                level.setBlock(pos, state.setValue(TYPE, seed).setValue(AGE, 0), Block.UPDATE_ALL);
                level.playSound(null, pos, SoundEvents.CROP_PLANTED, SoundSource.BLOCKS, 1.0F, 1.0F);
                // A lattice rolls its hanging variant once, when first planted.
                if (level.getBlockEntity(pos) instanceof VineryDecorBlockEntity decor) decor.planted();
            }
            return InteractionResult.SUCCESS;
        }
        // The null source is accepted because the check ignores it. A bare or fully grown stem
        // fails the check, so bone meal there falls through to picking.
        if (stack.is(Items.BONE_MEAL) && isValidBonemealTarget(level, pos, state, null)) return InteractionResult.PASS;
        // Leads into useWithoutItem.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    /**
     * A ripe vine drops 1-2 grapes at AGE 2 and 2-3 at AGE 3 and goes back to AGE 1.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        CatalogGrapeType type = state.getValue(TYPE);
        int age = state.getValue(AGE);
        if (type == CatalogGrapeType.NONE || age < 2) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            // nextInt(2) gives 0 or 1, and AGE 3 adds one more. At AGE 3 a roll of 1 drops 3
            // grapes, and at AGE 2 a roll of 0 drops 1.
            popResource(level, pos, new ItemStack(type.grape(), 1 + level.getRandom().nextInt(2) + (age == 3 ? 1 : 0)));
            level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS, 1.0F, 1.0F);
            // UPDATE_CLIENTS redraws the vine without neighbour updates.
            level.setBlock(pos, state.setValue(AGE, 1), Block.UPDATE_CLIENTS);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * A planted vine grows one stage per random tick with blocks.grapeGrowthChance, in light 9 or
     * more.
     */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The growable test runs first, so bare or AGE 3 stems never roll. That keeps AGE within
        // 0-3. Light is read at the block above with no sky darkening. The chance is compared with
        // nextDouble in [0, 1), so a chance of 0.1 grows about one tick in ten.
        if (isValidBonemealTarget(level, pos, state, null) && level.getRawBrightness(pos.above(), 0) >= 9
                && random.nextDouble() < VineryGrapeConfig.chance()) {
            level.setBlock(pos, state.setValue(AGE, state.getValue(AGE) + 1), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        // False for bare stems and at AGE 3. Random growth and bone meal both stop here.
        return state.getValue(TYPE) != CatalogGrapeType.NONE && state.getValue(AGE) < 3;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        // Every application that reaches the stem advances it.
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        // The min keeps AGE within the property's 0-3 range.
        level.setBlock(pos, state.setValue(AGE, Math.min(3, state.getValue(AGE) + 1)), Block.UPDATE_CLIENTS);
    }
}
