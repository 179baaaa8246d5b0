/*
 * Plays the analyzer, culture vat, sifter and worktable end to end on the test server. Each test
 * gets its machine through `open`, which lays a stone floor at the next free spot, places the
 * block by using its item on that floor and opens the menu with an empty hand. The test then fills
 * slots through the menu or the block entity, advances the level with `ticks` and checks outputs,
 * progress and effects in the level. The static `placed` counter is shared by every test and only
 * grows, so `spot(placed - 1)` is always the machine opened last. `config` writes the machines'
 * JSON and reloads resources, and `dropConfig` resets and deletes that file after each test.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.loader.api.FabricLoader;
import net.garnotec.ServerTest;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The analyzer, culture vat, sifter and worktable as a player places and uses them, fed by hand, hopper and chunk load. */
class FossilsMachinesTest extends ServerTest {
    /**
     * Number of machines placed so far by `open`; it is static and only incremented, so each new
     * machine takes a grid index no earlier call used.
     */
    private static int placed;

    @Test
    void analyzerGivesDnaAndSeedsThatTheVatBringsToLife() {
        FossilsMachineMenu analyzer = open(FossilsRegistry.ANALYZER);
        // Slot 0 refuses dirt, and slot 9, where the DNA comes out, refuses even a valid fossil.
        assertFalse(analyzer.getSlot(0).mayPlace(new ItemStack(Items.DIRT)));
        assertFalse(analyzer.getSlot(9).mayPlace(new ItemStack(FossilsRegistry.BIO_FOSSIL)));
        // Two fossils go in, so the count after one 100-tick run shows exactly one was consumed.
        analyzer.getSlot(0).set(new ItemStack(FossilsRegistry.BIO_FOSSIL, 2));
        ticks(100);
        assertEquals(1, analyzer.getSlot(0).getItem().getCount());
        ItemStack dna = analyzer.getSlot(9).getItem();
        assertEquals(1, dna.getCount());
        // The DNA has to be one of the outcomes of the analyzer recipe whose ingredient accepts a
        // bio fossil.
        assertTrue(outcomes(FossilsMachines.Kind.ANALYZER, FossilsRegistry.BIO_FOSSIL).contains(dna.getItem()));
        assertNotNull(FossilsRegistry.speciesForDna(dna));

        analyzer.getSlot(0).set(new ItemStack(FossilsRegistry.PLANT_FOSSIL));
        ticks(100);
        // A plant fossil yields its product in slot 10, not slot 9.
        ItemStack seed = analyzer.getSlot(10).getItem();
        assertTrue(FossilsRegistry.PLANT_SEED_ITEMS.containsValue(seed.getItem()));
        // The seed grows in the vat into one that plants.
        FossilsMachineMenu vat = open(FossilsRegistry.CULTURE_VAT);
        vat.getSlot(0).set(seed.copy());
        vat.getSlot(1).set(new ItemStack(item("bio_goo")));
        level.getRandom().setSeed(1); // a fixed draw: the run does not fail at the default chance
        // 6000 ticks is the same total the energy test passes to `vat.progress`.
        ticks(6000);
        // The soil sits at z -4, outside the machine grid, which starts at z 2.
        BlockPos soil = new BlockPos(-4, 63, -4);
        level.setBlockAndUpdate(soil, Blocks.GRASS_BLOCK.defaultBlockState());
        // The seed is used on the grass like any seed, and the block above the grass must be
        // filled afterwards.
        use(soil, vat.getSlot(2).getItem());
        assertFalse(level.getBlockState(soil.above()).isAir());
    }

    @Test
    void vatBurnsFuelIntoTheEggAndFailsALongRunAtItsChance() throws IOException {
        FossilsMachineMenu vat = open(FossilsRegistry.CULTURE_VAT);
        // `open` has just incremented `placed`, so index `placed - 1` is this vat.
        BlockPos pos = spot(placed - 1);
        // Two DNA are loaded so that input is left over for the second run after the config
        // change.
        vat.getSlot(0).set(new ItemStack(FossilsRegistry.DODO_DNA, 2));
        vat.getSlot(1).set(new ItemStack(item("bio_goo")));
        level.getRandom().setSeed(1); // a fixed draw: the run does not fail at the default chance
        ticks(6000);
        assertTrue(vat.getSlot(2).getItem().is(item("egg_item_dodo")));
        assertTrue(vat.getSlot(1).getItem().isEmpty());

        // With the chance at 100, the second run is certain to fail.
        config("{\"cultureVatFailChance\":100}");
        vat.getSlot(1).set(new ItemStack(item("bio_goo")));
        // 3001 ticks into the second run the failure has happened: the vat block is air and one
        // NativeFailuresaurus stands within two blocks of it.
        ticks(3001);
        assertTrue(vat.failurePending());
        assertTrue(level.getBlockState(pos).isAir());
        assertEquals(1, level.getEntitiesOfClass(NativeFailuresaurus.class, new AABB(pos).inflate(2)).size());
    }

    @Test
    void sifterRollsAFindAndDecaysWithEveryOutputFull() {
        FossilsMachineMenu sifter = open(FossilsRegistry.SIFTER);
        sifter.getSlot(0).set(new ItemStack(Blocks.GRAVEL, 2));
        ticks(100);
        // Collects the non-empty stacks among output slots 1 to 5; one gravel gives exactly one
        // find.
        List<ItemStack> finds = IntStream.rangeClosed(1, 5).mapToObj(slot -> sifter.getSlot(slot).getItem()).filter(stack -> !stack.isEmpty()).toList();
        assertEquals(1, finds.size());
        assertTrue(outcomes(FossilsMachines.Kind.SIFTER, Blocks.GRAVEL.asItem()).contains(finds.getFirst().getItem()));
        // Ten more ticks run the sifter on the second gravel.
        ticks(10);
        // Every output is filled with a full stack of dirt, so no find can be placed.
        for (int slot = 1; slot <= 5; slot++) sifter.getSlot(slot).set(new ItemStack(Items.DIRT, 64));
        ticks(1);
        // After one tick with the outputs full, progress must read 8, so a blocked sifter loses
        // progress.
        assertEquals(8, sifter.progress(100));
    }

    @Test
    void worktableRestoresABrokenSwordWithItsEnchantments() {
        FossilsMachineMenu worktable = open(FossilsRegistry.WORKTABLE);
        ItemStack broken = new ItemStack(item("broken_sword"));
        // Power 2 is put on the broken sword so the restored sword can be checked for the same
        // enchantments.
        broken.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.POWER), 2);
        // A copy goes into the slot, so `broken` keeps its own enchantment component to compare
        // against.
        worktable.getSlot(0).set(broken.copy());
        worktable.getSlot(1).set(new ItemStack(Items.GOLD_INGOT));
        ticks(100);
        ItemStack restored = worktable.getSlot(2).getItem();
        assertTrue(restored.is(item("ancient_sword")));
        assertEquals(broken.get(DataComponents.ENCHANTMENTS), restored.get(DataComponents.ENCHANTMENTS));
    }

    @Test
    void analyzerAndVatStallUntilEnergyIsInserted() throws IOException {
        // Energy is now required, and the reload makes the setting take effect before the machines
        // are placed.
        config("{\"machinesRequireEnergy\":true}");
        FossilsMachineMenu analyzer = open(FossilsRegistry.ANALYZER);
        FossilsMachineMenu vat = open(FossilsRegistry.CULTURE_VAT);
        analyzer.getSlot(0).set(new ItemStack(FossilsRegistry.BIO_FOSSIL));
        vat.getSlot(0).set(new ItemStack(FossilsRegistry.DODO_DNA));
        vat.getSlot(1).set(new ItemStack(item("bio_goo")));
        ticks(5);
        // Five ticks without energy leave both machines at zero progress.
        assertEquals(0, analyzer.progress(100) + vat.progress(6000));
        // The analyzer and vat are the last two placed, at indices `placed - 2` and `placed - 1`.
        for (int machine = placed - 2; machine < placed; machine++) {
            try (Transaction transaction = Transaction.openOuter()) {
                ((FossilsMachineBlockEntity) level.getBlockEntity(spot(machine))).energy.insert(10, transaction);
                // Without the commit, the insert would be rolled back when the transaction closes.
                transaction.commit();
            }
        }
        ticks(5);
        // Once powered, five ticks give five progress, one per tick.
        assertEquals(5, analyzer.progress(100));
        assertEquals(5, vat.progress(6000));
    }

    @Test
    void hoppersFillTheVatByFaceAndEmptyItFromBelow() {
        open(FossilsRegistry.CULTURE_VAT);
        FossilsMachineBlockEntity vat = (FossilsMachineBlockEntity) level.getBlockEntity(spot(placed - 1));
        // From above only the input slot is reached, so the fuel stays in the hopper; a side hopper fuels.
        assertEquals(1, HopperBlockEntity.addItem(null, vat, new ItemStack(item("bio_goo")), Direction.UP).getCount());
        assertTrue(HopperBlockEntity.addItem(null, vat, new ItemStack(FossilsRegistry.DODO_DNA), Direction.UP).isEmpty());
        assertTrue(HopperBlockEntity.addItem(null, vat, new ItemStack(item("bio_goo")), Direction.NORTH).isEmpty());
        assertTrue(vat.getItem(1).is(item("bio_goo")));
        level.getRandom().setSeed(1); // a fixed draw: the run does not fail at the default chance
        ticks(6000);
        // A five-slot container stands in for a hopper under the vat.
        SimpleContainer below = new SimpleContainer(5);
        // `suckInItems` pulls through the vat's bottom face and returns true when it moved
        // something.
        assertTrue(HopperBlockEntity.suckInItems(below, vat));
        assertTrue(below.getItem(0).is(item("egg_item_dodo")));
        assertTrue(vat.getItem(2).isEmpty());
    }

    @Test
    void chunkLoadGivesAMachineItsBlockEntityAndMigratesItsOldStateOnce() {
        BlockPos pos = new BlockPos(40, 64, 40);
        // The analyzer state carries stage 2 and the dodo's ordinal in its block properties, with
        // no block entity to hold slots.
        level.setBlockAndUpdate(pos, FossilsRegistry.ANALYZER.defaultBlockState().setValue(AnalyzerBlock.STAGE, 2).setValue(AnalyzerBlock.SPECIES, FossilSpecies.DODO.ordinal()));
        // The block entity is removed so the chunk-load handler finds a machine without one.
        level.removeBlockEntity(pos);
        // The load event is fired for a new chunk object covering the position, as when a chunk
        // loads from disk.
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, new LevelChunk(level, new ChunkPos(pos)), false);
        FossilsMachineBlockEntity analyzer = assertInstanceOf(FossilsMachineBlockEntity.class, level.getBlockEntity(pos));
        ticks(2);
        assertTrue(analyzer.getItem(9).is(FossilsRegistry.DODO_DNA));
        // Slots 9 and 10 hold one item between them, so the old state was turned into a single
        // product.
        assertEquals(1, analyzer.getItem(9).getCount() + analyzer.getItem(10).getCount());
    }

    /** Later test classes start with the default machine settings. */
    @AfterEach
    void dropConfig() throws IOException {
        // Writing `{}` and reloading puts the default settings back in memory before the file is
        // deleted.
        config("{}");
        Files.delete(configFile());
    }

    /** The player places the machine on a stone floor near them and opens it with an empty hand. */
    private static FossilsMachineMenu open(Block machine) {
        // The post-increment gives this machine the current index and reserves the next for the
        // following call.
        BlockPos pos = spot(placed++);
        level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        // Using the machine item on the floor's top face places the machine in the block above, at
        // `pos`.
        use(pos.below(), new ItemStack(machine));
        use(pos, ItemStack.EMPTY);
        // The test fails here unless the empty-hand use opened a machine menu.
        return assertInstanceOf(FossilsMachineMenu.class, player.containerMenu);
    }

    private static BlockPos spot(int index) {
        // Lays machines in rows of five, two blocks apart: index 0 is (-4, 64, 2), index 4 is (4,
        // 64, 2) and index 5 starts the next row at (-4, 64, 4).
        return new BlockPos(index % 5 * 2 - 4, 64, index / 5 * 2 + 2);
    }

    private static void use(BlockPos pos, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // The click hits the centre of the block's top face.
        player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    private static void ticks(int count) {
        // Ticks only this level, one call per game tick.
        for (int i = 0; i < count; i++) level.tick();
    }

    private static Item item(String path) {
        return BuiltInRegistries.ITEM.getValue(FossilsRegistry.id(path));
    }

    /** The items the machine's recipe for the input may give. */
    private static List<Item> outcomes(FossilsMachines.Kind kind, Item input) {
        // Takes the first recipe of that kind whose ingredient accepts one of the input, and
        // throws if none does; each outcome's stack template is built to read its item.
        return FossilsMachines.all(level, kind).stream().filter(recipe -> recipe.ingredient().test(new ItemStack(input))).findFirst().orElseThrow()
                .outcomes().stream().map(outcome -> outcome.stack().create().getItem()).toList();
    }

    private static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("fossil-machines.json");
    }

    /** Writes fossil-machines.json and reloads the data packs, which reread it. */
    private static void config(String json) throws IOException {
        // The file is overwritten whole, so keys left out of `json` take their defaults on reload.
        Files.writeString(configFile(), json);
        server.reloadResources(List.of());
    }
}
