/*
 * Drives a live server and client from TestHost to check that Dinopedia, machine and feeder
 * screens on the client show what the server's menus hold. Each test joins a named player, waits
 * until the client is that player, spawns subjects two blocks east of it and has the player use an
 * item on them through interactOn, as a right-click would. The test then ticks the server until
 * the client's open screen has the same container id and data as the server's menu. The server and
 * client are static and shared by all tests, so each test closes the containers it opens and
 * leaves the player on its inventory menu.
 */
package net.garnotec.fossilsport.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.garnotec.TestHost;
import net.garnotec.fossilsport.DinopediaData;
import net.garnotec.fossilsport.DinopediaMenu;
import net.garnotec.fossilsport.FeederMenu;
import net.garnotec.fossilsport.FossilSpecies;
import net.garnotec.fossilsport.FossilsCreatures;
import net.garnotec.fossilsport.FossilsMachineMenu;
import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.PortableDinopediaMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.geysermc.floodgate.api.FloodgateApi;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A player uses the Dinopedia on creatures as the host runs a use on an entity; the page reaches the client. */
class FossilsDinopediaTest {
    /**
     * Set once in start and used by every test; stop shuts the server down after the last test.
     */
    private static MinecraftServer server;
    private static Minecraft client;

    @BeforeAll
    static void start() {
        server = TestHost.startServer();
        client = TestHost.client();
    }

    @AfterAll
    static void stop() {
        server.stopServer();
    }

    @Test
    void aJavaPlayerReadsEachSubjectOnTheClient() {
        ServerPlayer player = join("Reader");
        // The egg is created here but spawned only when the map below is built, with its species
        // set first so its page should read triceratops.
        var egg = FossilsCreatures.DINOSAUR_EGG.create(server.overworld(), EntitySpawnReason.TRIGGERED);
        egg.setSpecies(FossilSpecies.TRICERATOPS);
        LivingEntity cow = spawn(EntityTypes.COW, player);
        // Injecting the cow first is what gives it a page, since the test expects minecraft:cow
        // for it. An untreated cow later gets only the no-embryo message.
        use(player, cow, item("syringe_pig"));
        // Keys are distinct entities, so Map.of accepts two subjects that both read as
        // triceratops, the adult and the egg. Its iteration order is unspecified, so each entry is
        // checked on its own.
        Map<LivingEntity, String> subjects = Map.of(spawn(type("triceratops"), player), "triceratops", spawn(type("coelacanth"), player), "coelacanth",
                spawn(type("quagga"), player), "quagga", spawn(egg, player), "triceratops", cow, "minecraft:cow");
        for (var subject : subjects.entrySet()) {
            // Each use opens a new menu, so the previous subject's screen may still be showing
            // when the wait below begins.
            use(player, subject.getKey(), item("dinopedia"));
            DinopediaMenu menu = assertInstanceOf(DinopediaMenu.class, player.containerMenu);
            // Matching both the container id and the data keeps a screen left over from the
            // previous subject from passing the wait.
            TestHost.tickUntil(server, () -> client.gui.screen() instanceof DinopediaScreen screen && screen.getMenu().containerId == menu.containerId
                    && Objects.equals(screen.getMenu().data(), menu.data()));
            DinopediaData data = ((DinopediaScreen) client.gui.screen()).getMenu().data();
            assertEquals(subject.getValue(), data.species());
            // The client's food list must equal the one DinopediaData.foods computes from the
            // server's entity.
            assertEquals(DinopediaData.foods(subject.getKey()), data.foods());
            // The subject's name is the failure message, so a page with one row or none points at
            // the subject that failed.
            assertTrue(data.rows().size() > 1, subject.getValue());
        }
        // A vanilla animal that carries no embryo gets the message and no page.
        player.closeContainer();
        use(player, spawn(EntityTypes.COW, player), item("dinopedia"));
        assertSame(player.inventoryMenu, player.containerMenu);
        assertEquals("This animal is not carrying an embryo.", player.overlayMessages().getLast().getString());
    }

    @Test
    void aBedrockPlayerGetsTheChestPageWhoseTabsAndPagesChangeTheNotes() {
        ServerPlayer player = join("Bedrock");
        // Registering the UUID with Floodgate marks this player as a Bedrock player, who gets a
        // PortableDinopediaMenu instead of the DinopediaMenu.
        FloodgateApi.getInstance().addPlayer(player.getUUID());
        use(player, spawn(type("triceratops"), player), item("dinopedia"));
        PortableDinopediaMenu menu = assertInstanceOf(PortableDinopediaMenu.class, player.containerMenu);
        assertTrue(note(menu).getHoverName().getString().startsWith("Age: "));
        // After a click on slot 23, the first note no longer starts with "Age: ". Clicks on slots
        // 19 and 20 are expected to bring up the diet note and then the biography note.
        menu.clicked(23, 0, ContainerInput.PICKUP, player);
        assertFalse(note(menu).getHoverName().getString().startsWith("Age: "));
        menu.clicked(19, 0, ContainerInput.PICKUP, player);
        assertTrue(lore(menu).endsWith(" hunger points"));
        menu.clicked(20, 0, ContainerInput.PICKUP, player);
        assertEquals("No biography is available.", lore(menu));
        player.closeContainer();
    }

    @Test
    void aFoodReloadRefreshesAnOpenPage() throws Exception {
        ServerPlayer player = join("Feeder");
        use(player, spawn(type("triceratops"), player), item("dinopedia"));
        DinopediaMenu menu = assertInstanceOf(DinopediaMenu.class, player.containerMenu);
        // Before the reload, the stick is not in this triceratops's foods.
        assertFalse(menu.data().foods().stream().anyMatch(food -> food.id().equals("minecraft:stick")));
        // A data pack that adds the stick to every diet's food list.
        Path foods = Path.of(FossilsDinopediaTest.class.getResource("/").toURI()).resolve("data/dinopedia_test/food");
        Files.createDirectories(foods);
        try {
            for (String type : List.of("meat", "plant", "fish", "egg")) Files.writeString(foods.resolve(type + ".json"), "{\"items\":[{\"item\":\"minecraft:stick\"}]}");
            // join blocks until the reload finishes, so the wait below starts against the new food
            // lists.
            server.reloadResources(List.of()).join();
            // The menu is never reopened, so the stick can only appear if the open page was
            // refreshed after the reload.
            TestHost.tickUntil(server, () -> client.gui.screen() instanceof DinopediaScreen screen && screen.getMenu().containerId == menu.containerId
                    && screen.getMenu().data().foods().stream().anyMatch(food -> food.id().equals("minecraft:stick")));
        } finally {
            // The files are deleted and the server reloaded again even when the wait fails, so
            // later tests see the diets without the stick.
            for (String type : List.of("meat", "plant", "fish", "egg")) Files.delete(foods.resolve(type + ".json"));
            server.reloadResources(List.of()).join();
        }
        player.closeContainer();
    }

    /** The machine's and the feeder's screens read the progress and gauges that the server's menu sent. */
    @Test
    void machineAndFeederScreensReadTheServersNumbers() {
        ServerPlayer player = join("Machinist");
        // The analyzer is three blocks east of the player and the feeder one block east of the
        // analyzer.
        BlockPos analyzer = player.blockPosition().offset(3, 0, 0), feeder = analyzer.east();
        server.overworld().setBlockAndUpdate(analyzer, FossilsRegistry.ANALYZER.defaultBlockState());
        ((Container) server.overworld().getBlockEntity(analyzer)).setItem(0, item("fossil_bio"));
        // An empty hand makes useItemOn open the block's menu instead of using a held item on it.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.gameMode.useItemOn(player, server.overworld(), ItemStack.EMPTY, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(analyzer), Direction.UP, analyzer, false));
        // The client's menu must show progress(100) above 10, so the analyzer has to run and its
        // progress has to reach the client.
        TestHost.tickUntil(server, () -> client.gui.screen() instanceof FossilsMachineScreen screen && screen.getMenu().progress(100) > 10);
        // The server's maxEnergy and the client's maxEnergy must match.
        assertEquals(((FossilsMachineMenu) player.containerMenu).maxEnergy(), ((FossilsMachineScreen) client.gui.screen()).getMenu().maxEnergy());
        player.closeContainer();
        server.overworld().setBlockAndUpdate(feeder, FossilsRegistry.FEEDER.defaultBlockState());
        ((Container) server.overworld().getBlockEntity(feeder)).setItem(0, new ItemStack(Items.BEEF));
        player.gameMode.useItemOn(player, server.overworld(), ItemStack.EMPTY, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(feeder), Direction.UP, feeder, false));
        // stored(0) turns positive only after the feeder takes in the beef placed in its slot 0.
        TestHost.tickUntil(server, () -> client.gui.screen() instanceof FeederScreen screen && screen.getMenu().stored(0) > 0);
        assertEquals(((FeederMenu) player.containerMenu).stored(0), ((FeederScreen) client.gui.screen()).getMenu().stored(0));
        player.closeContainer();
    }

    /**
     * Creates the server player, then ticks until the client's own player has that name, so
     * client-side checks after this read the new player.
     */
    private static ServerPlayer join(String name) {
        ServerPlayer player = TestHost.player(server, name);
        TestHost.tickUntil(server, () -> client.player != null && client.player.getName().getString().equals(name));
        return player;
    }

    /**
     * Looks the entity type up by its id in the FossilsRegistry namespace.
     */
    private static EntityType<?> type(String species) {
        return BuiltInRegistries.ENTITY_TYPE.getValue(FossilsRegistry.id(species));
    }

    private static LivingEntity spawn(EntityType<?> type, ServerPlayer player) {
        // The cast throws ClassCastException if the type does not create a LivingEntity.
        return spawn((LivingEntity) type.create(server.overworld(), EntitySpawnReason.SPAWN_ITEM_USE), player);
    }

    private static LivingEntity spawn(LivingEntity entity, ServerPlayer player) {
        // Places the entity two blocks east of the player at the same height, facing yaw 0 and
        // pitch 0, within reach of interactOn.
        entity.snapTo(player.getX() + 2, player.getY(), player.getZ(), 0.0F, 0.0F);
        server.overworld().addFreshEntity(entity);
        return entity;
    }

    private static ItemStack item(String path) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(FossilsRegistry.id(path)));
    }

    /** The player uses the held item on the entity, as the host runs a use on an entity. */
    private static void use(ServerPlayer player, LivingEntity entity, ItemStack held) {
        // Replaces whatever the main hand held, so every use starts from the given stack.
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.interactOn(entity, InteractionHand.MAIN_HAND, entity.position());
    }

    /** The first note the chest page shows, and its first line. */
    private static ItemStack note(PortableDinopediaMenu menu) {
        return menu.getSlot(0).getItem();
    }

    private static String lore(PortableDinopediaMenu menu) {
        // Reads the first lore line of the note in slot 0. The test's checks depend on that line:
        // the diet note ends with " hunger points" and the biography note gives the no-biography
        // text.
        return note(menu).get(DataComponents.LORE).lines().getFirst().getString();
    }
}
