// Stand-in for Minecraft's WanderingTraderSpawner (host program, not rebuilt): now and then places a wandering trader
// near a random player, at a meeting point when there is one.
package net.minecraft.world.entity.npc.wanderingtrader;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.LevelReader;

public class WanderingTraderSpawner {
    private int tickDelay = 1200;

    /**
     * Tries a spawn every 1200 ticks with no chance roll, longer spawn delay or game rule check,
     * and spawns no llamas, unlike Minecraft.
     */
    public void tick(ServerLevel level) {
        if (--tickDelay > 0) return;
        tickDelay = 1200;
        spawn(level);
    }

    private boolean spawn(ServerLevel level) {
        ServerPlayer player = level.getRandomPlayer();
        if (player == null) return true;
        BlockPos origin = player.blockPosition();
        Optional<BlockPos> meeting = level.getPoiManager().find(holder -> holder.is(PoiTypes.MEETING), pos -> true, origin, 48, PoiManager.Occupancy.ANY);
        BlockPos target = meeting.orElse(origin);
        BlockPos spawn = findSpawnPositionNear(level, target, 48);
        if (spawn == null || !hasEnoughSpace(level, spawn)) return false;
        WanderingTrader trader = EntityType.WANDERING_TRADER.spawn(level, spawn, EntitySpawnReason.EVENT);
        if (trader == null) return false;
        trader.setDespawnDelay(48000);
        trader.setWanderTarget(target);
        trader.setHomeTo(target, 16);
        return true;
    }

    /** A random spot within the radius, at the height of the highest block there. */
    private BlockPos findSpawnPositionNear(LevelReader level, BlockPos origin, int radius) {
        for (int attempt = 0; attempt < 10; attempt++) {
            int x = origin.getX() + level.getRandom().nextInt(radius * 2) - radius;
            int z = origin.getZ() + level.getRandom().nextInt(radius * 2) - radius;
            BlockPos pos = new BlockPos(x, level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, x, z), z);
            if (level.getBlockState(pos.below()).isSolid()) return pos;
        }
        return null;
    }

    private boolean hasEnoughSpace(LevelReader level, BlockPos pos) {
        for (BlockPos near : BlockPos.betweenClosed(pos, pos.offset(1, 2, 1))) {
            if (!level.getBlockState(near).getCollisionShape(level, near).isEmpty()) return false;
        }
        return true;
    }
}
