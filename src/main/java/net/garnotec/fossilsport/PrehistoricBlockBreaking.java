/*
 * Lets a mob that has run into something horizontally destroy the blocks around its slightly
 * widened bounding box, and reports how many were destroyed. tick returns 0 unless a series of
 * gates all pass: server level, alive, horizontal collision, a profile that breaks blocks,
 * negative mood, the config switch, the mob-griefing rule, adult and hungry. canBreak then filters
 * each position by loaded chunk, tag, strength, fluid and collision shape. Every block that breaks
 * slows the mob horizontally, and for swimmers in water the feet layer is refilled with water.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;

public final class PrehistoricBlockBreaking {
    public static final TagKey<Block> UNBREAKABLE = TagKey.create(Registries.BLOCK, FossilsRegistry.id("unbreakable"));

    /**
     * A negative destroy speed marks an unbreakable block, and hardness is a strict upper bound;
     * with a hardness of 3.0, a strength of 1.5 passes and 50 fails. Blocks that hold fluid and
     * blocks without collision are skipped.
     */
    public static boolean canBreak(ServerLevel level, BlockPos pos, double hardness) {
        // Returns false for unloaded positions so the check never reads an unloaded chunk.
        if (!level.hasChunkAt(pos)) return false;
        BlockState state = level.getBlockState(pos);
        float strength = state.getDestroySpeed(level, pos);
        return !state.is(UNBREAKABLE) && strength >= 0 && strength < hardness
                && state.getFluidState().isEmpty() && !state.getCollisionShape(level, pos).isEmpty();
    }
    public static int tick(NativePrehistoricEntity mob) {
        FossilsCareConfig.Values config = FossilsCareConfig.get();
        if (!(mob.level() instanceof ServerLevel level) || !mob.isAlive() || !mob.horizontalCollision
                || !mob.profileData().breaksBlocks || mob.mood() >= 0 || !config.dinosBreakBlocks()
                || !level.getGameRules().get(GameRules.MOB_GRIEFING) || !mob.adult() || !mob.hungry()) return 0;
        AABB box = mob.getBoundingBox().inflate(0.1, 0, 0.1); boolean swimming = mob.swimmingFamily();
        // Swimming mobs also break at their feet level and leave water behind
        int lowest = Mth.floor(box.minY) + (swimming ? 0 : 1), changed = 0;
        // The 0.1 horizontal inflation reaches blocks just touching the sides. The ceiling on maxY
        // includes a partly occupied top layer, e.g. a maxY of 66.2 gives 67.
        for (BlockPos pos : BlockPos.betweenClosed(Mth.floor(box.minX), lowest, Mth.floor(box.minZ),
                Mth.floor(box.maxX), Mth.ceil(box.maxY), Mth.floor(box.maxZ))) {
            if (!canBreak(level, pos, config.blockBreakHardness())
                    || !level.destroyBlock(pos, mob.getRandom().nextInt(10) == 0, mob)) continue;
            // Horizontal velocity is multiplied by 0.6 for each break, so three breaks in one tick
            // leave 0.216 of it.
            ++changed; mob.setDeltaMovement(mob.getDeltaMovement().multiply(0.6, 1, 0.6));
            // UPDATE_ALL updates neighbours and sends the change to clients.
            if (swimming && pos.getY() == lowest && mob.isInWater()) level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        }
        return changed;
    }
    private PrehistoricBlockBreaking() {}
}
