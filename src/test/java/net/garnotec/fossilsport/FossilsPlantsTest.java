/*
 * Checks plants, saplings, tar and the worldgen features by acting as the game does. Tests build
 * ground with `grass` or stone loops, use items through `use`, which moves the player beside the
 * target before clicking its top face, call random ticks directly, and place features from the
 * registry or from JSON parsed on the spot. Settings come from config files that `config` writes
 * and then reloads, waiting for the reload to finish so the next step sees them. Each test deletes
 * its file in a `finally`, so later tests run with defaults. `count` counts one block type in a
 * cube and is how most placements are measured.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.StreamSupport;

import net.fabricmc.loader.api.FabricLoader;
import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Plants, trees, tar and the worldgen features, planted, grown, poured and placed as the host does. */
class FossilsPlantsTest extends ServerTest {
    @Test
    void seedsPlantEachKindBoneMealGrowsAFlowerAndFernsGrowAndSpread() throws IOException {
        // Short, tall and four-tall plants fill their height; the growable one starts short.
        String[] plants = {"bennettitales", "cephalotaxus", "horsetail", "licopodiophyta"};
        // Blocks each plant fills above the soil, matching `plants` by index: licopodiophyta is
        // the growable one and starts one high.
        int[] heights = {1, 2, 4, 1};
        for (int i = 0; i < plants.length; i++) {
            // Soil blocks at x 0, 2, 4 and 6 on row z 0, at y 63.
            BlockPos soil = grass(2 * i, 0);
            ItemStack seeds = new ItemStack(item(plants[i] + "_seed"));
            use(soil, seeds);
            // The seed is consumed when planting succeeds.
            assertTrue(seeds.isEmpty(), plants[i]);
            for (int y = 1; y <= heights[i]; y++) assertTrue(level.getBlockState(soil.above(y)).is(block(plants[i])), plants[i] + " " + y);
            // Nothing is placed past the plant's height.
            assertTrue(level.getBlockState(soil.above(heights[i] + 1)).isAir(), plants[i]);
        }
        // Cephalotaxus at x 2 fills y 64 and 65, and the top block is the upper half.
        assertEquals(DoubleBlockHalf.UPPER, level.getBlockState(new BlockPos(2, 65, 0)).getValue(DoublePlantBlock.HALF));
        // A tall plant's seed under a block does nothing.
        BlockPos covered = grass(10, 0);
        // Stone two above the soil leaves one free block, too little for a two-high plant.
        level.setBlockAndUpdate(covered.above(2), Blocks.STONE.defaultBlockState());
        ItemStack seeds = new ItemStack(item("cephalotaxus_seed"));
        use(covered, seeds);
        // The seed is kept when the plant does not fit.
        assertEquals(1, seeds.getCount());
        assertTrue(level.getBlockState(covered.above()).isAir());
        // Bone meal turns the growable flower into its tall form.
        use(new BlockPos(6, 64, 0), new ItemStack(Items.BONE_MEAL));
        // After bone meal the old block is the lower half, with the tall form above it.
        assertEquals(DoubleBlockHalf.LOWER, level.getBlockState(new BlockPos(6, 64, 0)).getValue(DoublePlantBlock.HALF));
        assertTrue(level.getBlockState(new BlockPos(6, 65, 0)).is(block("licopodiophyta_tall")));
        // With fernTickRate 1 every random tick ages the fern; a grown one plants a young fern beside it.
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) grass(20 + x, 20 + z);
        BlockPos fern = grass(20, 20).above();
        use(fern.below(), new ItemStack(item("fern_seed")));
        config("fossil-plants.json", "{\"fernTickRate\":1}");
        try {
            // Seven random ticks take the age from 0 to 7, one per tick at rate 1.
            for (int i = 0; i < 7; i++) level.getBlockState(fern).randomTick(level, fern, level.getRandom());
            assertEquals(7, level.getBlockState(fern).getValue(FernsBlock.AGE));
            // Up to 200 further ticks, stopping once a second fern appears in the 3 by 3 by 3 cube
            // around the first.
            for (int i = 0; i < 200 && count(fern, 1, FossilsPlants.FERNS) == 1; i++) level.getBlockState(fern).randomTick(level, fern, level.getRandom());
            // Exactly one new fern, so the spread stopped at the first success.
            assertEquals(2, count(fern, 1, FossilsPlants.FERNS));
        } finally {
            config("fossil-plants.json", null);
        }
    }

    @Test
    void boneMealGrowsEachSaplingIntoItsTree() {
        // Seeds the level random so the tree shapes are repeatable.
        level.getRandom().setSeed(0);
        String[] families = {"calamites", "cordaites", "palm", "sigillaria", "tempskya", "mutant_tree"};
        for (int i = 0; i < families.length; i++) {
            // Saplings 20 blocks apart from x 100, so the trees do not overlap.
            BlockPos sapling = grass(100 + 20 * i, 0).above();
            level.setBlockAndUpdate(sapling, block(families[i] + "_sapling").defaultBlockState());
            // Up to 40 bone meals, stopping once the sapling's spot turns to log.
            for (int n = 0; n < 40 && !level.getBlockState(sapling).is(block(families[i] + "_log")); n++) use(sapling, new ItemStack(Items.BONE_MEAL));
            assertTrue(level.getBlockState(sapling).is(block(families[i] + "_log")), families[i]);
            // Counts leaves in the cube from the sapling's height up to 12 above it; tempskya
            // shows its top block instead of leaves.
            assertTrue(count(sapling.above(6), 6, block(families[i].equals("tempskya") ? "tempskya_top" : families[i] + "_leaves")) > 0, families[i]);
        }
        // Tempskya was planted at x 180 (index 4) and the mutant tree at x 200 (index 5).
        BlockPos tempskya = new BlockPos(180, 70, 0), mutant = new BlockPos(200, 70, 0);
        assertTrue(count(tempskya, 6, block("tempskya_leaf")) > 0);
        assertTrue(count(mutant, 6, block("mutant_tree_vine")) > 0 && count(mutant, 6, block("mutant_tree_tumor")) > 0);
    }

    @Test
    void tarIsPouredFlowsSlowsBreedsSlimesAndIsAvoided() throws Exception {
        // A 7 by 7 stone floor at y 63 around x 300.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) level.setBlockAndUpdate(new BlockPos(300 + x, 63, z), Blocks.STONE.defaultBlockState());
        BlockPos tar = new BlockPos(300, 64, 0);
        player.teleportTo(300.5, 65, 0.5);
        // Pitch 90 looks straight down, so the bucket's own ray picks the stone under the player
        // and pours onto it.
        player.setXRot(90);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FossilsTar.BUCKET));
        // `useItem` rather than `useItemOn`, so the bucket finds its target from the player's look
        // as in play.
        player.gameMode.useItem(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
        assertTrue(level.getBlockState(tar).getFluidState().isSourceOfType(FossilsTar.SOURCE));
        // The emptied bucket is left in hand.
        assertTrue(player.getMainHandItem().is(Items.BUCKET));
        player.teleportTo(0.5, 80, 0.5);
        // After 30 ticks the tar has spread one block east but not two.
        for (int i = 0; i < 30; i++) level.tick();
        assertTrue(level.getBlockState(tar.east()).getFluidState().is(FossilsTar.FLOWING));
        assertTrue(level.getBlockState(tar.offset(2, 0, 0)).isAir());
        // The path rule sees the source as lava, flowing tar as fire.
        for (BlockPos at : new BlockPos[] {tar, tar.east()}) {
            // A cancellable callback that the handler can set a return value on.
            var result = new CallbackInfoReturnable<PathType>("getPathTypeFromState", true);
            // The mixin class is loaded by name and its static handler called by reflection, with
            // no pathfinding run.
            var handler = Class.forName("net.garnotec.fossilsport.mixin.TarPathMixin").getDeclaredMethod("fossil$avoidTar", net.minecraft.world.level.BlockGetter.class, BlockPos.class, CallbackInfoReturnable.class);
            handler.setAccessible(true);
            handler.invoke(null, level, at, result);
            // The source reads as LAVA and the flowing block beside it as FIRE.
            assertEquals(at == tar ? PathType.LAVA : PathType.FIRE, result.getReturnValue());
        }
        // A creature in tar moves at 0.4 of its speed.
        var villager = EntityType.VILLAGER.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        villager.snapTo(300.5, 64, 0.5);
        level.addFreshEntity(villager);
        // Half a block per tick eastward; in tar, 0.4 of that gives 0.2, so one tick moves the
        // villager from 300.5 to 300.7.
        villager.setDeltaMovement(0.5, 0, 0);
        level.tick();
        assertEquals(300.7, villager.getX(), 1e-6);
        villager.discard();
        // A dispenser pours a single tar bucket and keeps the empty bucket; with the front blocked it drops the bucket.
        BlockPos dispenser = new BlockPos(300, 64, 3);
        // The dispenser faces east, so it pours into the block at x 301.
        level.setBlockAndUpdate(dispenser, Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, Direction.EAST));
        // The dispenser keeps the empty bucket that the behaviour returns.
        assertTrue(dispense(dispenser).is(Items.BUCKET));
        assertTrue(level.getBlockState(dispenser.east()).getFluidState().isSourceOfType(FossilsTar.SOURCE));
        level.setBlockAndUpdate(dispenser.east(), Blocks.STONE.defaultBlockState());
        // With the front blocked, the behaviour returns an empty stack.
        assertTrue(dispense(dispenser).isEmpty());
        // The tar bucket is dropped as an item entity in front of the dispenser.
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(dispenser.east()).inflate(1)).getFirst().getItem().is(FossilsTar.BUCKET));
        // Open tar breeds a slime only when the config allows it.
        config("fossil-tar.json", "{\"spawnTarSlimes\":false,\"tarSlimesSpawnRate\":1}");
        try {
            level.getBlockState(tar).randomTick(level, tar, level.getRandom());
            assertTrue(slimes(tar).isEmpty());
            config("fossil-tar.json", "{\"spawnTarSlimes\":true,\"tarSlimesSpawnRate\":1}");
            level.getBlockState(tar).randomTick(level, tar, level.getRandom());
            // With spawning on, one random tick breeds exactly one slime within 16 blocks.
            assertEquals(1, slimes(tar).size());
        } finally {
            // Deleted even if an assertion fails, so later tests use default tar settings.
            config("fossil-tar.json", null);
        }
        // A slime of size 2 the player touches hurts, clings and slows them, and lets go after ten seconds.
        NativeTarSlime slime = slimes(tar).getFirst();
        slime.setSize(2, true);
        // Moved onto the player so the touch is in range.
        slime.snapTo(player.getX(), player.getY(), player.getZ());
        float health = player.getHealth();
        slime.playerTouch(player);
        // The touch deals 2 health.
        assertEquals(health - 2, player.getHealth());
        // Clinging means the slime rides the player.
        assertEquals(player, slime.getVehicle());
        level.tick();
        assertTrue(player.hasEffect(MobEffects.SLOWNESS));
        // 200 ticks is ten seconds at 20 ticks per second.
        for (int i = 0; i < 200; i++) level.tick();
        assertFalse(slime.isPassenger());
    }

    @Test
    void worldgenFeaturesPlaceTheirBlocksAndTheVentPuffsAsh() {
        level.getRandom().setSeed(5);
        // A fossil vein turns 1 to 4 stone blocks 8 to 63 below its origin into fossils.
        for (BlockPos pos : BlockPos.betweenClosed(392, 1, -8, 408, 56, 8)) level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        assertTrue(configured("fossil_vein").place(level, null, level.getRandom(), new BlockPos(400, 64, 0)));
        // The cube centred at y 28 with radius 28 covers y 0 to 56; fossil stone and amber ore
        // together are counted.
        long fossils = count(new BlockPos(400, 28, 0), 28, FossilsRegistry.FOSSIL_STONE) + count(new BlockPos(400, 28, 0), 28, FossilsRegistry.AMBER_ORE);
        assertTrue(fossils >= 1 && fossils <= 4, "fossils " + fossils);
        // An ash disk of radius 3 on volcanic rock turns 29 columns of rock into magma.
        for (BlockPos pos : BlockPos.betweenClosed(496, 63, -5, 504, 63, 5)) level.setBlock(pos, block("volcanic_rock").defaultBlockState(), Block.UPDATE_CLIENTS);
        assertTrue(feature("{\"type\":\"fossil:ash_disk\",\"radius\":3,\"magma\":true}").place(level, null, level.getRandom(), new BlockPos(500, 70, 0)));
        // 29 matches the whole columns within distance 3 of the centre, x² + z² ≤ 9: rows of 1, 5,
        // 5, 7, 5, 5, 1.
        assertEquals(29, count(new BlockPos(500, 63, 0), 5, Blocks.MAGMA_BLOCK));
        // A vent on volcanic rock: magma with the ash vent above it.
        assertTrue(feature("{\"type\":\"fossil:volcano_vent\"}").place(level, null, level.getRandom(), new BlockPos(504, 64, 5)));
        assertTrue(level.getBlockState(new BlockPos(504, 63, 5)).is(Blocks.MAGMA_BLOCK) && level.getBlockState(new BlockPos(504, 64, 5)).is(block("ash_vent")));
        // A moai: a tuff head 3 wide, 2 deep and 7 high with a carved brow and nose.
        level.setBlockAndUpdate(new BlockPos(600, 63, 0), Blocks.STONE.defaultBlockState());
        assertTrue(configured("moai_statue").place(level, null, level.getRandom(), new BlockPos(600, 64, 0)));
        assertEquals(42, count(new BlockPos(600, 65, 0), 3, Blocks.TUFF));
        assertEquals(5, count(new BlockPos(600, 65, 0), 3, Blocks.POLISHED_TUFF));
        // A volcano cone of volcanic rock with lava in its crater.
        assertTrue(feature("{\"type\":\"fossil:volcano_cone\"}").place(level, null, level.getRandom(), new BlockPos(700, 64, 0)));
        // More than 100 volcanic rock blocks and at least one lava block within ten blocks of the
        // origin.
        assertTrue(count(new BlockPos(700, 64, 0), 10, block("volcanic_rock")) > 100 && count(new BlockPos(700, 64, 0), 10, Blocks.LAVA) > 0);
        // Its lava lies below the rim: no lava block has air beside it.
        for (BlockPos pos : BlockPos.betweenClosed(690, 64, -10, 710, 74, 10))
            if (level.getBlockState(pos).is(Blocks.LAVA)) for (Direction side : Direction.Plane.HORIZONTAL) assertFalse(level.getBlockState(pos.relative(side)).isAir(), pos + " " + side);
        // The placed amber ore, through its rarity, spread and surface steps, turns stone of a chunk's top into amber.
        for (BlockPos pos : BlockPos.betweenClosed(800, 61, 0, 815, 63, 15)) level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        var amber = level.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE).getValue(FossilsRegistry.id("ore_amber"));
        // Up to 100 tries, stopping at the first placement that returns true, since its rarity
        // step can skip a try.
        for (int i = 0; i < 100 && !amber.place(level, null, level.getRandom(), new BlockPos(800, 0, 0)); i++) {}
        // The cube of radius 8 around (808, 62, 8) covers the whole chunk and its stone layer.
        assertTrue(count(new BlockPos(808, 62, 8), 8, FossilsRegistry.AMBER_ORE) > 0);
        // On the client, the vent's animation now and then puffs an ash emitter.
        var client = TestHost.client().level;
        BlockState vent = block("ash_vent").defaultBlockState();
        // A fixed seed makes the ash puff within 500 animation ticks repeatable.
        RandomSource random = RandomSource.create(1);
        for (int i = 0; i < 500; i++) vent.getBlock().animateTick(vent, client, new BlockPos(504, 64, 5), random);
        // The client level's particles must include the ash emitter.
        assertTrue(client.particles().stream().anyMatch(particle -> particle.options() == FossilsWorldgen.ASH_EMITTER));
    }

    private static Feature configured(String id) {
        // Looks the id up in the FEATURE registry and returns that entry.
        return level.registryAccess().lookupOrThrow(Registries.FEATURE).getValue(FossilsRegistry.id(id));
    }

    private static Feature feature(String json) {
        // Decodes the JSON through `Feature.DIRECT_CODEC`; `getOrThrow` throws if it does not
        // parse.
        return Feature.DIRECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }

    private static List<NativeTarSlime> slimes(BlockPos pos) {
        // Slimes in the cube 16 blocks around the position.
        return level.getEntitiesOfClass(NativeTarSlime.class, new AABB(pos).inflate(16));
    }

    /** What the host's dispenser does with its tar bucket: runs the item's behaviour and keeps what it returns. */
    private static ItemStack dispense(BlockPos pos) {
        // The BlockSource carries no block entity; a fresh tar bucket is passed in each call, and
        // the returned stack is what the dispenser would keep.
        return DispenserBlock.getDispenseMethod(new ItemStack(FossilsTar.BUCKET)).dispense(new BlockSource(level, pos, level.getBlockState(pos), null), new ItemStack(FossilsTar.BUCKET));
    }

    /** Writes the config file (deletes it when json is null) and reloads the data packs, which reread it. */
    private static void config(String name, String json) throws IOException {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(name);
        if (json == null) Files.deleteIfExists(file);
        else Files.writeString(file, json);
        // `join` waits for the reload, so the new settings are in effect before the next step.
        server.reloadResources(List.of()).join();
    }

    private static BlockPos grass(int x, int z) {
        // Always at y 63, so plants land at y 64.
        BlockPos pos = new BlockPos(x, 63, z);
        level.setBlockAndUpdate(pos, Blocks.GRASS_BLOCK.defaultBlockState());
        return pos;
    }

    private static void use(BlockPos pos, ItemStack held) {
        // The player stands one block above and two blocks south of the target before clicking its
        // top face.
        player.teleportTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 2.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** How many of the block lie within the radius (a cube) around the centre. */
    private static long count(BlockPos centre, int radius, Block block) {
        // The cube has side 2 × radius + 1, so radius 8 spans 17 blocks on each axis.
        return StreamSupport.stream(BlockPos.betweenClosed(centre.offset(-radius, -radius, -radius), centre.offset(radius, radius, radius)).spliterator(), false)
                .filter(pos -> level.getBlockState(pos).is(block)).count();
    }

    private static net.minecraft.world.item.Item item(String id) {
        return BuiltInRegistries.ITEM.getValue(FossilsRegistry.id(id));
    }

    private static Block block(String id) {
        return FossilsWorldgen.block(id);
    }
}
