/*
 * Makes a grape plant that behaves as a vanilla vine, with two boolean states that change that.
 * Sterilized vines skip the vine spreading in randomTick but still ripen. Legacy grounded vines
 * replace the vine rules with ground rules for survival, shape updates and hit box. Growth,
 * picking and bone meal come from RegionalGrapeBushBlock through grow, pick and useHeld, so the
 * block only chooses when to call them.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Jungle grapes grow as a vine on the faces around them. A vine that is not sterilized spreads like
 * a vanilla vine; vines planted by players are sterilized. A legacy_grounded vine is an old
 * ground bush carried over by VineryJungleStateMigration: it stands on the block below instead
 * of hanging on faces.
 */
public final class JungleGrapeVineBlock extends VineBlock implements RegionalGrapeBushBlock {
    /**
     * Set true by getStateForPlacement, so player-placed vines never spread. When false,
     * randomTick runs the vanilla vine spread.
     */
    public static final BooleanProperty STERILIZED = BooleanProperty.create("sterilized");
    /**
     * When true, canSurvive, updateShape and getShape use the ground rules below, and randomTick
     * does not spread.
     */
    public static final BooleanProperty LEGACY_GROUNDED = BooleanProperty.create("legacy_grounded");
    /**
     * A 14 by 14 column with a pixel's margin on each side and full height, used only for grounded
     * vines.
     */
    private static final VoxelShape GROUNDED_SHAPE = Block.box(1.0, 0.0, 1.0, 15.0, 16.0, 15.0);
    /**
     * Item dropped when a ripe vine is picked, handed to the shared code through grapeItem().
     */
    private final Item grape;

    public JungleGrapeVineBlock(BlockBehaviour.Properties properties, Item grape) {
        super(properties);
        this.grape = grape;
        // New states start unripe, fertile and hanging. Only placement by a player turns
        // sterilized on.
        registerDefaultState(defaultBlockState().setValue(AGE, 0).setValue(STERILIZED, false).setValue(LEGACY_GROUNDED, false));
    }

    @Override
    public Item grapeItem() {
        return grape;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // The super call keeps the vine's face properties. AGE and the two flags are added on top
        // so every state carries all of them.
        builder.add(AGE, STERILIZED, LEGACY_GROUNDED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        // super returns null when no face can hold a vine, and that null is passed on so the
        // placement is refused.
        return state == null ? null : state.setValue(STERILIZED, true);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        if (!state.getValue(LEGACY_GROUNDED)) return super.canSurvive(state, level, pos);
        // A grounded vine needs only a sturdy top face on the block below. Faces around it do not
        // matter.
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                     BlockPos neighbor, BlockState neighborState, RandomSource random) {
        // Hanging vines keep the vanilla face handling, which drops faces that lose their support.
        if (!state.getValue(LEGACY_GROUNDED)) return super.updateShape(state, level, ticks, pos, direction, neighbor, neighborState, random);
        // Every neighbour change re-checks the block below. Losing it turns the grounded vine into
        // air, whichever side changed.
        return canSurvive(state, level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(LEGACY_GROUNDED) ? GROUNDED_SHAPE : super.getShape(state, level, pos, context);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Both flags block spreading independently. Growth below still runs for every variant.
        if (!state.getValue(STERILIZED) && !state.getValue(LEGACY_GROUNDED)) {
            super.randomTick(state, level, pos, random);
        }
        // Spreading may have added a face here, so growth reads the state again.
        BlockState current = level.getBlockState(pos);
        // Growth runs only if the position still holds this block, and it uses the freshly read
        // state so a face added by spreading is kept.
        if (current.is(this)) grow(current, level, pos, random);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // Bone meal on an unripe vine passes to the item. Anything else returns
        // TRY_WITH_EMPTY_HAND, so useWithoutItem runs next and picks.
        return useHeld(stack, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return pick(state, level, pos);
    }
}
