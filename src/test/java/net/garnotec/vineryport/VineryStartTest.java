/*
 * Checks Vinery startup in two ways. The first starts a server in this JVM and counts the
 * vinery-namespace entries in each registry. The second launches net.minecraft.server.Main in a
 * separate JVM inside a temporary directory, feeds console lines to its standard input, and checks
 * the log and exit code. serverStart is shared by both child-JVM tests: one turns the self-test
 * commands on and expects them to pass, the other writes a config value that is out of range and
 * expects startup to fail.
 */
package net.garnotec.vineryport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.garnotec.TestHost;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VineryStartTest {
    /**
     * Keeps only paths in the vinery namespace, in the registry's own order, so list comparisons
     * also check registration order.
     */
    private static List<String> ids(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("vinery")).map(id -> id.getPath()).toList();
    }

    @Test
    void registersEveryVineryPartOnStart() {
        // Starting and then stopping a server makes sure all registration has run before the
        // registries are read.
        TestHost.startServer().stopServer();
        assertEquals(134, ids(BuiltInRegistries.BLOCK).size());
        assertEquals(158, ids(BuiltInRegistries.ITEM).size());
        assertEquals(15, ids(BuiltInRegistries.MOB_EFFECT).size());
        assertEquals(List.of("apple_press", "fermentation_barrel", "wine_rack", "wine_storage", "catalog_container", "lattice", "vinery_standard"), ids(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(List.of("apple_press", "fermentation_barrel"), ids(BuiltInRegistries.MENU));
        assertEquals(List.of("custom_food", "wine_year"), ids(BuiltInRegistries.DATA_COMPONENT_TYPE));
        assertEquals(List.of("mule", "wandering_winemaker", "dark_cherry_boat", "dark_cherry_chest_boat", "chair"), ids(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(List.of("winemaker_poi"), ids(BuiltInRegistries.POINT_OF_INTEREST_TYPE));
        assertEquals(List.of("winemaker"), ids(BuiltInRegistries.VILLAGER_PROFESSION));
        List<String> kinds = List.of("apple_mashing", "apple_fermenting", "wine_fermentation");
        assertEquals(kinds, ids(BuiltInRegistries.RECIPE_TYPE));
        assertEquals(kinds, ids(BuiltInRegistries.RECIPE_SERIALIZER));
        assertEquals(List.of("vinery"), ids(BuiltInRegistries.CREATIVE_MODE_TAB));
        // The Vinery creative tab shows all 158 registered items.
        assertEquals(158, BuiltInRegistries.CREATIVE_MODE_TAB.getValue(VineryRegistry.id("vinery")).getDisplayItems().size());
    }

    /** The README's server start in its own JVM, with these console lines; what it printed, then its exit code. */
    private static List<String> serverStart(Path dir, String property, String... console) throws IOException, InterruptedException {
        Files.createDirectories(dir.resolve("config"));
        // The verification config is copied from the run directory, relative to the test's working
        // directory.
        Files.copy(Path.of("../../run/config/garnotec-pack-verification.json"), dir.resolve("config/garnotec-pack-verification.json"));
        // The child uses the same java executable as this test, plus the system property passed
        // in.
        List<String> command = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElseThrow(), property));
        // Any -javaagent arguments are passed on, so the child runs with the same agents as this
        // JVM.
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(arg -> arg.startsWith("-javaagent")).forEach(command::add);
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main"));
        Process server = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        // The console lines are written and standard input is closed, so the server sees the end
        // of its input after stop.
        server.getOutputStream().write(String.join("\n", console).getBytes(StandardCharsets.UTF_8));
        server.getOutputStream().close();
        // readAllBytes blocks until the child closes its output. The 60-second wait then limits
        // how long the exit can take.
        String output = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(server.waitFor(60, TimeUnit.SECONDS));
        // Element 0 is the combined output and element 1 is the exit code as text.
        return List.of(output, String.valueOf(server.exitValue()));
    }

    @Test
    void consoleRunsTheSelfTestsWhenTheyAreSwitchedOn(@TempDir Path dir) throws Exception {
        // The property turns on the vinerytest commands, which the console runs before stop.
        List<String> run = serverStart(dir, "-Dvinery.test_commands.enabled=true", "vinerytest registry", "vinerytest mechanics", "stop");
        String log = run.getFirst();
        assertEquals("0", run.get(1), log);
        assertTrue(log.contains("(Vinery 26.2 compatibility port) Vinery registrations initialized; runtime acceptance has not been inferred from initialization"), log);
        assertTrue(log.contains("(MinecraftServer) VINERY_CORE_SELFTEST_PASS items=8 blocks=4 bonemeal=2"), log);
        assertTrue(log.contains("(MinecraftServer) VINERY_MECHANICS_SELFTEST_PASS wines=26 containers=4 trees=2 furniture=3 cultivation=2 lattices=10 log=1 item-surfaces=16"), log);
    }

    @Test
    void malformedConfigStopsTheStart(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // A maxFluidLevel of 5 is below the allowed range of 100 to 10,000.
        Files.writeString(dir.resolve("config/vinery.json"), "{\"blocks\":{\"maxFluidLevel\":5}}");
        List<String> run = serverStart(dir, "-Dvinery.test_commands.enabled=false", "stop");
        String log = run.getFirst();
        assertNotEquals("0", run.get(1), log);
        assertTrue(log.contains("IllegalStateException: Cannot read Vinery machine configuration: ")
                && log.contains("Vinery blocks.maxFluidLevel must be between 100 and 10000"), log);
        // Startup must fail before registration is logged and before the server reports Done!.
        assertTrue(!log.contains("Vinery registrations initialized") && !log.contains("Done!"), log);
    }
}
