/*
 * Exercises the server's data-driven snapshots (food values, species profiles, variants and
 * animation timing) by writing JSON into a data pack under the world folder, reloading, and
 * checking both the log and the published values. Each test compares a server-side lookup with the
 * same lookup against the test client's level, waiting in TestHost.tickUntil until the sync
 * payload has arrived. The reload helper takes path/content pairs, reloads, ticks once and returns
 * the captured log, which assertions search for "published" or "rejected". dropPack deletes the
 * pack after every test, so one test's files never reach another test's reload.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The server data snapshots, from the shipped data and a data pack in the world, through /reload and the sync payloads. */
class FossilsDataTest extends ServerTest {
    /**
     * Relative path, resolved against the working directory the tests run in; every file reload
     * writes lands under it.
     */
    private static final Path PACK = Path.of("world/datapacks/test");

    @AfterEach
    void dropPack() throws IOException {
        // Sorting the walk in reverse puts children before their directories, so each directory is
        // already empty when its delete runs; File.delete returns false rather than throwing, so a
        // leftover file does not fail the teardown.
        if (Files.exists(PACK)) try (var files = Files.walk(PACK)) { files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete()); }
    }

    @Test
    void foodMatrixComesFromThePacksKeepsItThroughABadFileAndReachesAJoiningClient() {
        ItemStack beef = new ItemStack(Items.BEEF);
        var cow = EntityTypes.COW.create(level, EntitySpawnReason.NATURAL);
        level.addFreshEntity(cow);
        // Baseline from the shipped data before any pack file exists: beef scores 21 as meat, a
        // live cow 13 as prey, short grass 17 as a plant block, and an empty stack 0.
        assertEquals(21, FossilsFood.dietPoints(level, beef, FossilsFood.Type.MEAT));
        assertEquals(13, FossilsFood.preyPoints(cow, FossilsFood.Type.MEAT));
        assertEquals(17, FossilsFood.blockPoints(level, Blocks.SHORT_GRASS.defaultBlockState(), FossilsFood.Type.PLANT));
        assertEquals(0, FossilsFood.dietPoints(level, ItemStack.EMPTY, FossilsFood.Type.MEAT));
        // A pack meat.json that sets beef to 50 is accepted and published.
        assertTrue(reload("data/test/food/meat.json", "{\"items\":[{\"item\":\"minecraft:beef\",\"value\":50}]}").contains("food data published"));
        // One entry names both an item and a tag, the other has a negative value; each makes the
        // whole food reload rejected, and the check after the loop shows the last good value, 50,
        // survives both.
        for (String bad : new String[] {"{\"item\":\"minecraft:beef\",\"tag\":\"minecraft:beef\"}", "{\"item\":\"minecraft:beef\",\"value\":-1}"})
            assertTrue(reload("data/test/food/meat.json", "{\"items\":[" + bad + "]}").contains("food reload rejected"));
        assertEquals(50, FossilsFood.dietPoints(level, beef, FossilsFood.Type.MEAT));
        // The client level is captured first: the first wait shows a sync reaches a client already
        // present, the second waits for the test client's level to be a different object and still
        // read 50.
        Level joined = TestHost.client().level;
        TestHost.tickUntil(server, () -> FossilsFood.dietPoints(joined, beef, FossilsFood.Type.MEAT) == 50);
        TestHost.player(server, "Eater");
        TestHost.tickUntil(server, () -> TestHost.client().level != joined && FossilsFood.dietPoints(TestHost.client().level, beef, FossilsFood.Type.MEAT) == 50);
        // Whole snapshots are compared for every food type, not one item, so any difference in
        // what reaches the client fails here.
        for (FossilsFood.Type type : FossilsFood.Type.values()) assertEquals(FossilsFoodData.get(level, type), FossilsFoodData.get(TestHost.client().level, type));
    }

    @Test
    void speciesDataNeedsEveryFileAndAChangeRefreshesTheCreaturesOnBothSides() {
        var type = BuiltInRegistries.ENTITY_TYPE.getValue(FossilsRegistry.id("triceratops"));
        var creature = (NativePrehistoricEntity) type.create(level, EntitySpawnReason.NATURAL);
        level.addFreshEntity(creature);
        // The wait ensures the client holds its own copy under the same entity id before the
        // resize is watched.
        TestHost.tickUntil(server, () -> TestHost.client().level.getEntity(creature.getId()) != null);
        var seen = (NativePrehistoricEntity) TestHost.client().level.getEntity(creature.getId());
        // The pack.mcmeta filter hides the shipped triceratops entity_info file; species data
        // needs every file, so the reload is rejected and the next line shows the server still
        // holds the default profile.
        assertTrue(reload("pack.mcmeta", "{\"filter\":{\"block\":[{\"namespace\":\"fossil\",\"path\":\"entity_info/triceratops\\\\.json\"}]}}").contains("species reload rejected"));
        assertEquals(PrehistoricProfile.TRICERATOPS.defaults().json(), FossilsSpeciesData.get(level, PrehistoricProfile.TRICERATOPS).json());
        JsonObject info = PrehistoricProfile.TRICERATOPS.defaults().json();
        // With both scale bounds at 2, the expected width is exactly twice the entity type's
        // registered width, which the assertions below use.
        info.addProperty("scaleBase", 2);
        info.addProperty("scaleMax", 2);
        // 59 is the full profile count in the log; it must change if species are added or removed.
        assertTrue(reload("data/fossil/entity_info/triceratops.json", info.toString()).contains("species data published: 59 profiles"));
        float width = type.getDimensions().width() * 2;
        // The server creature has the new size straight after the reload, with no tick in between;
        // the client copy only converges over ticks, hence the wait.
        assertEquals(width, creature.getBbWidth(), 1e-4);
        TestHost.tickUntil(server, () -> Math.abs(seen.getBbWidth() - width) < 1e-4);
    }

    @Test
    void packVariantsChooseTheShownVariantBadFilesAreRejectedAndTheClientGetsThem() {
        String variants = "data/fossil/variants/triceratops/";
        // Four variants with one condition kind each: the current month (so it always matches on
        // the day the test runs), a config key, an NBT flag and a name tag. The animation file
        // sets idle to 2.0 seconds.
        String log = reload(variants + "dated.json", "{\"conditions\":[{\"type\":\"date\",\"month\":" + LocalDate.now().getMonthValue() + "}]}",
                variants + "config.json", "{\"conditions\":[{\"type\":\"config\",\"configKey\":\"healingDinos\"}]}",
                variants + "striped.json", "{\"conditions\":[{\"type\":\"nbt\",\"key\":\"Striped\"}]}",
                variants + "tagged.json", "{\"conditions\":[{\"type\":\"nametag\",\"name\":\"Tag\"}]}",
                "data/fossil/animations/entity/triceratops.animation.json", "{\"animations\":{\"animation.triceratops.idle\":{\"animation_length\":2.0},\"animation.triceratops.attack\":{\"animation_length\":1.0}}}");
        assertFalse(log.contains("rejected"), log);
        // Animation timing is the server's own: the client keeps the bundled one.
        assertEquals(40, FossilsAnimationData.get(level, PrehistoricProfile.TRICERATOPS).named("animation.triceratops.idle").lengthTicks());
        assertEquals(20, FossilsAnimationData.get(TestHost.client().level, PrehistoricProfile.TRICERATOPS).named("animation.triceratops.idle").lengthTicks());
        var creature = (NativePrehistoricEntity) BuiltInRegistries.ENTITY_TYPE.getValue(FossilsRegistry.id("triceratops")).create(level, EntitySpawnReason.NATURAL);
        level.addFreshEntity(creature);
        // A plain natural spawn shows dated, whose month condition matches today.
        assertEquals("dated", creature.variantId());
        creature.setCustomName(Component.literal("Tag"));
        // Naming the creature switches its variant at once, with no reload or tick.
        assertEquals("tagged", creature.variantId());
        CompoundTag saved = new CompoundTag();
        saved.putString("id", "fossil:triceratops");
        // A creature loaded from a tag holding only its id shows config instead of dated; with
        // Striped set in the tag it shows striped.
        assertEquals("config", loaded(saved).variantId());
        saved.putBoolean("Striped", true);
        assertEquals("striped", loaded(saved).variantId());
        // Three bad files: a species folder "nosuch", a file named "bad-name", and a February 29
        // date. The other two use day 28, a valid date, so their rejection comes from the path
        // alone.
        for (String bad : new String[] {"nosuch/plain", "triceratops/bad-name", "triceratops/leap"}) {
            String file = "data/fossil/variants/" + bad + ".json";
            assertTrue(reload(file, "{\"conditions\":[{\"type\":\"date\",\"month\":2,\"day\":" + (bad.endsWith("leap") ? 29 : 28) + "}]}").contains("variant reload rejected"), bad);
            // Each bad file is deleted and reloaded again so the next case starts from the four
            // good variants only.
            reload(file, null);
        }
        // After the rejected reloads the published keys are still the four good ones, in this
        // alphabetical order.
        assertEquals(List.of("config", "dated", "striped", "tagged"), List.copyOf(FossilsVariantData.get(level, "triceratops").keySet()));
        TestHost.tickUntil(server, () -> FossilsVariantData.get(TestHost.client().level, "triceratops").equals(FossilsVariantData.get(level, "triceratops")));
    }

    private static NativePrehistoricEntity loaded(CompoundTag saved) {
        // LOAD with a TagValueInput reads the tag as saved entity data; orElseThrow fails the test
        // if the id does not resolve to a type.
        var creature = (NativePrehistoricEntity) EntityType.create(TagValueInput.create(saved), level, EntitySpawnReason.LOAD).orElseThrow();
        level.addFreshEntity(creature);
        return creature;
    }

    /** Writes files (path, then JSON; null deletes) into the world's data pack and reloads as /reload does; gives what was logged. */
    private static String reload(String... files) {
        return TestHost.log(() -> {
            try {
                // Arguments must come in pairs: even indices are paths under PACK, odd ones are
                // the JSON to write or null to delete.
                for (int i = 0; i < files.length; i += 2) {
                    Path file = PACK.resolve(files[i]);
                    // Parents are created even for a delete, so deleting a file that does not
                    // exist fails with NoSuchFileException, rethrown unchecked below.
                    Files.createDirectories(file.getParent());
                    if (files[i + 1] == null) Files.delete(file);
                    else Files.writeString(file, files[i + 1]);
                }
            } catch (IOException error) {
                // Rethrown unchecked so the lambda handed to TestHost.log need not declare
                // IOException.
                throw new UncheckedIOException(error);
            }
            server.reloadResources(List.of());
            // The server tick runs inside the capture, so anything logged during it is part of the
            // returned text too.
            server.tickServer();
        });
    }
}
