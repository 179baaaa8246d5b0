/*
 * Makes the standing banner and, through the nested Wall class, the wall banner. They share one
 * survival rule: support() and supportFace() name the block and face that must be sturdy, and the
 * standing form returns below and UP. Placement picks a form from the clicked face and refuses
 * spots that cannot hold it. A decor block entity is told when the banner is planted. A server
 * ticker hands out the luck effect on a fixed interval while the config allows it.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The Vinery standard, a banner on a pole. It stands on a sturdy block; placed against the side of
 * a block it becomes the wall standard instead. While items.banner.giveEffect is on, it gives
 * players nearby Vinery's luck effect. Its decor block entity rolls the hanging variant when
 * placed.
 */
public class VineryBannerBlock extends FacingCatalogBlock implements EntityBlock {
    /**
     * Ticks between effect passes. The effect lasts 20 ticks longer than this so it does not lapse
     * between passes.
     */
    private static final int EFFECT_INTERVAL = 80;
    /**
     * Blocks added on every side of the banner's own block to form the search box.
     */
    private static final int EFFECT_RANGE = 8;

    public VineryBannerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        // A click on the side of a block makes the wall form, facing away from that block.
        if (face.getAxis().isHorizontal()) {
            BlockState wall = VineryRegistry.catalogBlock("vinery_wall_standard").defaultBlockState().setValue(FACING, face);
            return wall.canSurvive(context.getLevel(), context.getClickedPos()) ? wall : null;
        }
        // The standing form faces opposite the placer's look, so its front turns toward the
        // placer.
        BlockState standing = defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
        // A null state cancels the placement when the support is not sturdy.
        return standing.canSurvive(context.getLevel(), context.getClickedPos()) ? standing : null;
    }

    /**
     * The block it hangs on: below for the standing form, behind for the wall form.
     */
    protected BlockPos support(BlockState state, BlockPos pos) {
        // The wall form returns the block behind it instead.
        return pos.below();
    }

    protected Direction supportFace(BlockState state) {
        return Direction.UP;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos support = support(state, pos);
        // The support block's face toward the banner must be sturdy, and each form names that
        // face.
        return level.getBlockState(support).isFaceSturdy(level, support, supportFace(state));
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                     BlockPos neighbor, BlockState neighborState, RandomSource random) {
        // Every neighbour change re-checks the support. If it is gone the banner becomes air, even
        // if the changed side is not the support.
        return canSurvive(state, level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // The block entity's planted() call is made only for a player placement, not for blocks
        // set any other way.
        if (level.getBlockEntity(pos) instanceof VineryDecorBlockEntity decor) decor.planted();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new VineryDecorBlockEntity(VineryRegistry.BANNER_BLOCK_ENTITY, pos, state);
    }

    /**
     * Server only: every EFFECT_INTERVAL ticks, players within EFFECT_RANGE blocks get the luck
     * effect for a little longer than the interval, so it stays on while they are near.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() ? null : (tickLevel, pos, tickState, entity) -> {
            // Game time is shared, so every banner fires on the same ticks: once every 80 ticks.
            // The config is read on each pass, so turning it off takes effect without a reload.
            if (tickLevel.getGameTime() % EFFECT_INTERVAL != 0 || !VineryExtraConfig.bannerEffect()) return;
            // AABB(pos) is the one-block cube, and inflating it by 8 makes a box 17 blocks wide
            // around the banner.
            for (Player player : tickLevel.getEntitiesOfClass(Player.class, new AABB(pos).inflate(EFFECT_RANGE))) {
                // Duration 100 ticks, amplifier 0 (the first level), ambient, with particles
                // shown. Each pass tops the effect up again.
                player.addEffect(new MobEffectInstance(VineryMobEffects.LUCK, EFFECT_INTERVAL + 20, 0, true, true));
            }
        };
    }

    /**
     * The wall standard, hanging on the block behind it (opposite FACING).
     */
    public static final class Wall extends VineryBannerBlock {
        public Wall(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        protected BlockPos support(BlockState state, BlockPos pos) {
            // FACING points away from the wall, so the support is the block on the opposite side.
            return pos.relative(state.getValue(FACING).getOpposite());
        }

        @Override
        protected Direction supportFace(BlockState state) {
            // The side of the support block that faces the banner is the one pointing along
            // FACING, and that side must be sturdy.
            return state.getValue(FACING);
        }

        @Override
        public BlockState getStateForPlacement(BlockPlaceContext context) {
            Direction face = context.getClickedFace();
            // A floor or ceiling click gives no wall form, so placement is refused.
            if (!face.getAxis().isHorizontal()) return null;
            BlockState wall = defaultBlockState().setValue(FACING, face);
            return wall.canSurvive(context.getLevel(), context.getClickedPos()) ? wall : null;
        }
    }
}
