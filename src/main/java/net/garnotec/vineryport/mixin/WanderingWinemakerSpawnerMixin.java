/*
 * Hooks the vanilla wandering trader spawn just before the trader entity is created. Based on a
 * configured chance, it may spawn a wandering winemaker instead, with up to two leashed mules,
 * near a meeting point or the player. On success it cancels the rest of spawn with a true result.
 * Every early return leaves the vanilla trader spawn to continue as normal.
 */
package net.garnotec.vineryport.mixin;

import java.util.Optional;

import net.garnotec.vineryport.VineryExtraConfig;
import net.garnotec.vineryport.VineryNpcConfig;
import net.garnotec.vineryport.VineryNpcs;
import net.garnotec.vineryport.VineryTraderData;
import net.garnotec.vineryport.VineryTraderMule;
import net.garnotec.vineryport.VineryWanderingWinemaker;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTraderSpawner;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biomes;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WanderingTraderSpawner.class)
public abstract class WanderingWinemakerSpawnerMixin {

  /**
   * Shadow bodies never run, because Mixin binds these calls to the target class's own private
   * methods.
   */
  @Shadow
  private @Nullable BlockPos findSpawnPositionNear(LevelReader level, BlockPos origin, int radius) {
    throw new AssertionError();
  }

  @Shadow
  private boolean hasEnoughSpace(LevelReader level, BlockPos pos) {
    throw new AssertionError();
  }

  // Before the vanilla trader spawns, may spawn a wandering winemaker in its place
  @Inject(
          method = "spawn",
          at = @At(value = "INVOKE", shift = At.Shift.BEFORE, target = "Lnet/minecraft/world/entity/EntityType;spawn(Lnet/minecraft/server/level/ServerLevel;" +
                  "Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/entity/EntitySpawnReason;)Lnet/minecraft/world/entity/Entity;"),
          cancellable = true
  )
  private void vinery$spawnWinemaker(ServerLevel level, CallbackInfoReturnable<Boolean> info) {
    VineryNpcConfig settings = VineryExtraConfig.npc();
    // With a spawnChance of 0.25, only rolls below 0.25 go on, and the rest fall through to the
    // vanilla trader.
    if (level.getRandom().nextDouble() >= settings.spawnChance) {
      return;
    }
    ServerPlayer player = level.getRandomPlayer();
    if (player == null) {
      return;
    }
    BlockPos playerPos = player.blockPosition();
    // Looks for the nearest meeting point of interest within 48 blocks of the player, whether or
    // not it is occupied, and falls back to the player's own position.
    Optional<BlockPos> meeting = level.getPoiManager().find(
            holder -> holder.is(PoiTypes.MEETING), pos -> true, playerPos, 48, PoiManager.Occupancy.ANY);
    BlockPos target = meeting.orElse(playerPos);
    BlockPos spawn = findSpawnPositionNear(level, target, 48);
    // A missing spawn spot, too little room or a void biome abandons the winemaker and lets
    // vanilla proceed.
    if (spawn == null
            || !hasEnoughSpace(level, spawn)
            || level.getBiome(spawn).is(Biomes.THE_VOID)) {
      return;
    }
    VineryWanderingWinemaker trader = VineryNpcs.WANDERING_WINEMAKER.spawn(
            level, spawn, EntitySpawnReason.EVENT);
    if (trader == null) {
      return;
    }
    if (settings.spawnWithMules) {
      // Two attempts are made, each looking within 4 blocks of the winemaker, and failed attempts
      // are skipped, so 0 to 2 mules appear.
      for (int index = 0; index < 2; index++) {
        BlockPos mulePos = findSpawnPositionNear(level, spawn, 4);
        if (mulePos == null) {
          continue;
        }
        VineryTraderMule mule = VineryNpcs.MULE.spawn(level, mulePos, EntitySpawnReason.EVENT);
        if (mule != null) {
          mule.setLeashedTo(trader, true);
        }
      }
    }
    trader.setDespawnDelay(settings.spawnDelay);
    trader.setWanderTarget(target);
    trader.setHomeTo(target, 16);
    // The winemaker's UUID is recorded in world saved data, which is created the first time it is
    // used.
    level.getDataStorage().computeIfAbsent(VineryTraderData.TYPE).record(trader.getUUID());
    // Setting a return value on this cancellable injection ends spawn with true before the vanilla
    // trader is created.
    info.setReturnValue(true);
  }
}
