/*
 * Starts one real server for the whole class, after writing a level.dat that holds a legacy
 * WanderingTraderId, so that startup migrates that id into VineryTraderData saved data. The
 * migrated value is read once, straight after startup, and later checked. The tests then cover
 * three areas. The first is the once-only migration and parsing of legacy ids. The second is the
 * spawn settings, the spawn handler, and the steps the mixin takes to spawn a winemaker with a
 * leashed mule and record its id. The third is the winemaker villager's job site and its default
 * and config-driven trades. Every test shares the static server and overworld, which are stopped
 * after all tests.
 */
package net.garnotec.vineryport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.garnotec.TestHost;
import net.garnotec.vineryport.mixin.WanderingWinemakerSpawnerMixin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTraderSpawner;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.LevelResource;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The wandering winemaker, its spawn rule, trades and trader id; the winemaker villager. */
class VineryNpcTest {
    /**
     * The id written into level.dat before startup and expected back from the saved data
     * afterwards.
     */
    private static final UUID LEGACY = UUID.fromString("00000000-0000-0000-0000-00000000002a");
    private static MinecraftServer server;
    private static ServerLevel level;
    /**
     * Read right after startup, before any test records a new trader id into the same saved data.
     */
    private static Optional<UUID> migrated;

    @BeforeAll
    static void start() throws Exception {
        TestHost.client();
        server = new MinecraftServer(true);
        Path levelDat = server.getWorldPath(LevelResource.LEVEL_DATA_FILE);
        Files.createDirectories(levelDat.getParent());
        CompoundTag data = new CompoundTag();
        // The id is stored with UUIDUtil.CODEC under Data, using the level.dat layout that the
        // migration reads.
        data.store("WanderingTraderId", UUIDUtil.CODEC, LEGACY);
        CompoundTag root = new CompoundTag();
        root.put("Data", data);
        NbtIo.writeCompressed(root, levelDat);
        // The finally block deletes level.dat even if startup throws, so the legacy id is not read
        // by a later start.
        try {
            server.startServer();
        } finally {
            Files.delete(levelDat);
        }
        level = server.overworld();
        // computeIfAbsent returns the saved data that startup created and filled in.
        migrated = level.getDataStorage().computeIfAbsent(VineryTraderData.TYPE).lastTraderId();
    }

    @AfterAll
    static void stop() {
        server.stopServer();
    }

    @Test
    void traderIdMovesFromLevelDatIntoSavedDataOnce() {
        assertEquals(Optional.of(LEGACY), migrated);
        VineryTraderData data = level.getDataStorage().computeIfAbsent(VineryTraderData.TYPE);
        // After startup the data reports that the legacy check has already run.
        assertTrue(data.legacyMigrationChecked());
        Optional<UUID> before = data.lastTraderId();
        // A second migrate call with a new random id does not change the stored id, so migration
        // happens only once.
        data.migrate(Optional.of(UUID.randomUUID()));
        assertEquals(before, data.lastTraderId());
        CompoundTag broken = new CompoundTag();
        CompoundTag bad = new CompoundTag();
        bad.putString("WanderingTraderId", "not a uuid");
        broken.put("Data", bad);
        // A tag with no Data compound gives an empty result rather than an error.
        assertTrue(VineryTraderData.legacyId(new CompoundTag()).isEmpty());
        // A WanderingTraderId string that is not a UUID makes legacyId throw instead of returning
        // empty.
        org.junit.jupiter.api.Assertions.assertThrows(RuntimeException.class, () -> VineryTraderData.legacyId(broken));
    }

    @Test
    void spawnRuleBringsTheWinemakerWithMulesAndItsTrades() throws Exception {
        VineryMixinSupport.assertMixin("WanderingWinemakerSpawnerMixin", WanderingTraderSpawner.class, "spawn", ServerLevel.class);
        WanderingTraderSpawner.class.getDeclaredMethod("findSpawnPositionNear", LevelReader.class, BlockPos.class, int.class);
        WanderingTraderSpawner.class.getDeclaredMethod("hasEnoughSpace", LevelReader.class, BlockPos.class);
        EntityType.class.getMethod("spawn", ServerLevel.class, BlockPos.class, EntitySpawnReason.class);
        // An empty JSON object yields the defaults: a chance of 0.5, mules on, and a despawn delay
        // of 48,000.
        VineryNpcConfig defaults = VineryNpcConfig.parse(VineryMixinSupport.json("{}"));
        assertEquals(0.5, defaults.spawnChance);
        assertTrue(defaults.spawnWithMules);
        assertEquals(48_000, defaults.spawnDelay);
        VineryNpcConfig settings = VineryNpcConfig.parse(VineryMixinSupport.json("{\"npc\":{\"spawnChance\":1,\"spawnWithMules\":false,\"spawnDelay\":100}}"));
        assertFalse(settings.spawnWithMules);
        // The handler lets the vanilla trader come when the chance fails, and when no player is online (none here).
        assertFalse(spawnHandlerCancels("{\"npc\":{\"spawnChance\":0}}"));
        assertFalse(spawnHandlerCancels("{\"npc\":{\"spawnChance\":1}}"));

        // What the mixin does once its rule picks the winemaker.
        BlockPos spot = new BlockPos(40, 64, 40);
        // Repeats by hand what the mixin does once its rule picks the winemaker: spawn it, leash a
        // mule two blocks away, set the despawn delay and record the trader's id.
        VineryWanderingWinemaker trader = VineryNpcs.WANDERING_WINEMAKER.spawn(level, spot, EntitySpawnReason.EVENT);
        VineryTraderMule mule = VineryNpcs.MULE.spawn(level, spot.offset(2, 0, 0), EntitySpawnReason.EVENT);
        mule.setLeashedTo(trader, true);
        // The delay comes from the parsed settings, which is 100 here.
        trader.setDespawnDelay(settings.spawnDelay);
        level.getDataStorage().computeIfAbsent(VineryTraderData.TYPE).record(trader.getUUID());
        assertSame(trader, mule.getLeashHolder());
        assertSame(trader, level.getEntity(trader.getUUID()));
        assertEquals(Optional.of(trader.getUUID()), level.getDataStorage().computeIfAbsent(VineryTraderData.TYPE).lastTraderId());
        assertEquals(20, trader.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH));

        List<MerchantOffer> offers = trader.getOffers();
        // There are 8 offers, each for a different item, each paid in emeralds and each usable 8
        // times.
        assertEquals(8, offers.size());
        assertEquals(8, offers.stream().map(offer -> offer.getResult().getItem()).collect(Collectors.toSet()).size());
        assertTrue(offers.stream().allMatch(offer -> offer.getCostA().is(Items.EMERALD) && offer.getMaxUses() == 8));
        // Index 18 of the full wandering list is the plank trade: 3 emeralds buy 4 dark cherry
        // planks.
        MerchantOffer planks = VineryNpcs.wanderingOffers().get(18);
        assertEquals(3, planks.getCostA().getCount());
        assertEquals(4, planks.getResult().getCount());
        assertSame(VineryRegistry.catalogItem("dark_cherry_planks"), planks.getResult().getItem());
    }

    /** Runs WanderingWinemakerSpawnerMixin's handler with these settings loaded, then the shipped ones again. */
    private static boolean spawnHandlerCancels(String settings) throws Exception {
        // Loads the given settings from a temporary file. The finally block then reloads the
        // shipped vinery.json, or an empty object written into the same temp file if none is
        // shipped, so later tests see normal settings.
        Path file = Files.createTempFile("vinery", ".json");
        Path shipped = net.fabricmc.loader.api.FabricLoader.getInstance().getConfigDir().resolve("vinery.json");
        try {
            VineryExtraConfig.load(Files.writeString(file, settings));
            var info = new CallbackInfoReturnable<Boolean>("spawn", true);
            VineryMixinSupport.handler(WanderingWinemakerSpawnerMixin.class, "vinery$spawnWinemaker", new WanderingWinemakerSpawnerMixin() {}, level, info);
            // A cancelled callback means the vanilla trader spawn would be skipped.
            return info.isCancelled();
        } finally {
            VineryExtraConfig.load(Files.exists(shipped) ? shipped : Files.writeString(file, "{}"));
            Files.delete(file);
        }
    }

    @Test
    void winemakerWorksAtTheBarrelAndTradesFromTheSettings() {
        BlockPos barrel = new BlockPos(60, 64, 60);
        // Placing a fermentation barrel must register it as the winemaker's point of interest, one
        // the profession can take as its job site.
        level.setBlock(barrel, VineryRegistry.FERMENTATION_BARREL.defaultBlockState(), Block.UPDATE_ALL);
        var poi = level.getPoiManager().getType(barrel).orElseThrow();
        assertTrue(poi.is(VineryVillagers.WINEMAKER_POI_KEY));
        assertTrue(VineryVillagers.winemaker().acquirableJobSite().test(poi));

        // What WinemakerVillagerMixin adds for a level-1 winemaker: 2 of the 4 default level-1 offers.
        Villager villager = new Villager(EntityType.VILLAGER, level);
        // The villager is given the winemaker profession at level 1.
        villager.setVillagerData(new VillagerData(BuiltInRegistries.VILLAGER_PROFESSION.wrapAsHolder(VineryVillagers.winemaker()), 1));
        assertTrue(villager.getVillagerData().profession().is(VineryVillagers.WINEMAKER_KEY));
        // Seed 7 makes the pick of 2 offers out of the 4 level-1 defaults repeatable.
        List<MerchantOffer> offers = VineryVillagers.selectOffers(1, RandomSource.create(7));
        assertEquals(2, offers.size());
        Set<String> firstLevel = Set.of("vinery:red_grape", "vinery:white_grape", "vinery:red_grape_seeds", "vinery:white_grape_seeds");
        // For each offer, the Vinery item is whichever side is not the emerald, and it must be one
        // of the four level-1 items.
        assertTrue(offers.stream().allMatch(offer -> firstLevel.contains(BuiltInRegistries.ITEM.getKey(
                (offer.getResult().is(Items.EMERALD) ? offer.getCostA() : offer.getResult()).getItem()).toString())));

        // Only the first trade is usable. The others have a zero price, the GIFT type, an unknown
        // item, an id with no namespace, or a count of zero.
        VineryVillagerConfig config = VineryVillagerConfig.parse(VineryMixinSupport.json("""
                {"villager":{"level2":{"trades":[
                  {"item":"vinery:cherry","type":"SELL","price":3,"count":2},
                  {"item":"vinery:cherry","price":0},{"item":"vinery:cherry","type":"GIFT"},
                  {"item":"vinery:nope"},{"item":"red_grape"},{"item":"vinery:cherry","count":0}]}}}"""));
        // offer returns null for entries it rejects, and the filter drops those nulls.
        List<MerchantOffer> valid = config.get(2).stream().map(VineryVillagers::offer).filter(java.util.Objects::nonNull).toList();
        assertEquals(1, valid.size());
        // The accepted SELL entry costs 3 and gives 2, taken from its price and count.
        assertEquals(3, valid.get(0).getCostA().getCount());
        assertEquals(2, valid.get(0).getResult().getCount());
        // Level 1 still has its 4 default trades, because the config changes only level 2.
        assertEquals(4, config.get(1).size());
        // With an empty config, every default level-4 entry must turn into a real offer.
        assertTrue(VineryVillagerConfig.parse(VineryMixinSupport.json("{}")).get(4).stream().map(VineryVillagers::offer).allMatch(java.util.Objects::nonNull));
    }
}
