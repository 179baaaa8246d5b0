// Stand-in for Minecraft's BucketItem (host program, not rebuilt): a bucket of a fluid, or an empty one.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    public Fluid content() { return content; }

    /** Pours the fluid out onto the block looked at; the host's fluid pickup is not rebuilt. */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        BlockHitResult hit = getPlayerPOVHitResult(level, player, content == Fluids.EMPTY ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE);
        // An empty bucket passes here, so it never picks up a fluid, unlike Minecraft, which fills
        // it from a source block.
        if (hit.getType() != HitResult.Type.BLOCK || content == Fluids.EMPTY) return InteractionResult.PASS;
        BlockPos target = level.getBlockState(hit.getBlockPos()).canBeReplaced() ? hit.getBlockPos() : hit.getBlockPos().relative(hit.getDirection());
        if (!emptyContents(player, level, target, hit)) return InteractionResult.FAIL;
        ItemStack stack = player.getItemInHand(hand);
        checkExtraContent(player, level, stack, target);
        if (!player.isCreative()) player.setItemInHand(hand, new ItemStack(Items.BUCKET));
        return InteractionResult.SUCCESS;
    }

    public void checkExtraContent(LivingEntity user, Level level, ItemStack stack, BlockPos pos) {}

    /** Places the fluid's source block where the block can be replaced. */
    public boolean emptyContents(LivingEntity user, Level level, BlockPos pos, BlockHitResult hit) {
        if (!(content instanceof FlowingFluid fluid)) return false;
        BlockState state = level.getBlockState(pos);
        // Unlike Minecraft, nothing is waterlogged and water does not evaporate in the Nether; the
        // source only goes into air or a replaceable block.
        if (!state.isAir() && !state.canBeReplaced()) return false;
        level.setBlock(pos, fluid.getSource(false).createLegacyBlock(), Block.UPDATE_ALL_IMMEDIATE);
        playEmptySound(user, level, pos);
        return true;
    }

    protected void playEmptySound(LivingEntity user, LevelAccessor level, BlockPos pos) {
        if (level instanceof Level world) world.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
    }
}
