/*
 * Runs one server and one client for the whole class. The client joins as "Taster" before any test
 * and the server stops after all of them. The tests check the client-side registrations: menu
 * screens, block entity and entity renderers, armour renderers, recipe viewer plugins and the
 * ModMenu settings screen. They also check what the server sends the client: opened menus, wine
 * rack contents, the double jump effect, and recipes again after a rejoin. The shared client
 * player can change, because the recipe test joins as "Taster2", so the other tests find their
 * player through client.player instead of a fixed name.
 */
package net.garnotec.vineryport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.util.EntryStacks;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.runtime.IJeiRuntime;

import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.garnotec.TestHost;
import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.client.FossilsMachineScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.MenuAccess;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.WanderingTraderRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VineryClientStartTest {
    private static MinecraftServer server;
    private static Minecraft client;

    @BeforeAll
    static void joinAsClient() {
        server = TestHost.startServer();
        client = TestHost.client();
        TestHost.player(server, "Taster");
        // Setup waits until the client's own player exists under the joined name, so every test
        // starts with a client player in place.
        TestHost.tickUntil(server, () -> client.player != null && client.player.getName().getString().equals("Taster"));
    }

    @AfterAll
    static void stop() {
        server.stopServer();
    }

    @Test
    void clientStartRegistersScreensAndRenderers() {
        Inventory inventory = client.player.getInventory();
        // The menus are created directly on the client with container ids 1 and 2. Only the screen
        // factory looked up from MenuScreens is tested here, with no server involved.
        assertInstanceOf(ApplePressScreen.class, MenuScreens.getConstructor(VineryRegistry.APPLE_PRESS_MENU).create(VineryRegistry.APPLE_PRESS_MENU.create(1, inventory), inventory, Component.empty()));
        assertInstanceOf(FermentationBarrelScreen.class, MenuScreens.getConstructor(VineryRegistry.FERMENTATION_BARREL_MENU).create(VineryRegistry.FERMENTATION_BARREL_MENU.create(2, inventory), inventory, Component.empty()));
        var blockContext = new BlockEntityRendererProvider.Context();
        assertInstanceOf(WineRackBlockEntityRenderer.class, BlockEntityRenderers.provider(VineryRegistry.WINE_RACK_BLOCK_ENTITY).create(blockContext));
        assertInstanceOf(WineStorageBlockEntityRenderer.class, BlockEntityRenderers.provider(VineryRegistry.WINE_STORAGE_BLOCK_ENTITY).create(blockContext));
        var entityContext = new EntityRendererProvider.Context();
        assertInstanceOf(VineryMuleRenderer.class, EntityRendererRegistry.provider(VineryNpcs.MULE).create(entityContext));
        assertInstanceOf(WanderingTraderRenderer.class, EntityRendererRegistry.provider(VineryNpcs.WANDERING_WINEMAKER).create(entityContext));
        assertInstanceOf(BoatRenderer.class, EntityRendererRegistry.provider(VineryFurnitureEntities.CHEST_BOAT).create(entityContext));
        assertInstanceOf(NoopRenderer.class, EntityRendererRegistry.provider(VineryFurnitureEntities.CHAIR).create(entityContext));
        // The clothing item's name is passed as the failure message, so a missing armour renderer
        // names its item.
        for (String name : VineryClothing.ITEMS) assertNotNull(ArmorRenderer.get(VineryRegistry.catalogItem(name)), name);
    }

    @Test
    void usingAMachineOnTheServerOpensItsScreenOnTheClient() {
        ServerPlayer player = server.getPlayerList().getPlayerByName(client.player.getName().getString());
        BlockPos pos = new BlockPos(0, 64, 0);
        // Each machine gets its own block, one step further east. Map.of has no fixed order, which
        // does not matter because each entry is checked on its own.
        for (var entry : Map.<Block, Class<?>>of(VineryRegistry.catalogBlock("apple_press"), ApplePressScreen.class, FossilsRegistry.ANALYZER, FossilsMachineScreen.class).entrySet()) {
            pos = pos.east();
            server.overworld().setBlockAndUpdate(pos, entry.getKey().defaultBlockState());
            VineryTestSupport.use(player, pos, ItemStack.EMPTY);
            TestHost.tickUntil(server, () -> entry.getValue().isInstance(client.gui.screen()));
            var menu = ((MenuAccess<?>) client.gui.screen()).getMenu();
            // The screen that opens must show the server's menu: the same menu type and container
            // id, and it must also be the client player's current container menu.
            assertEquals(player.containerMenu.getType(), menu.getType());
            assertEquals(player.containerMenu.containerId, menu.containerId);
            assertEquals(client.player.containerMenu, menu);
        }
    }

    @Test
    void aRacksBottlesOnTheServerAreTheClientsToDraw() {
        BlockPos pos = new BlockPos(0, 64, 4);
        server.overworld().setBlockAndUpdate(pos, VineryRegistry.catalogBlock("oak_wine_rack_big").defaultBlockState());
        List<Item> wines = List.of(VineryRegistry.catalogItem("red_wine"), VineryRegistry.catalogItem("cherry_wine"));
        // The bottles are added to the server's rack. One tick is then enough for the client's
        // copy of the rack to hold them.
        for (Item wine : wines) ((WineRackBlockEntity) server.overworld().getBlockEntity(pos)).add(new ItemStack(wine));
        TestHost.tick(server);
        List<ItemStack> seen = ((WineRackBlockEntity) client.level.getBlockEntity(pos)).bottles();
        // Empty slots are filtered out. The remaining bottles must match the wines in the order
        // they were added.
        assertEquals(wines, seen.stream().filter(bottle -> !bottle.isEmpty()).map(ItemStack::getItem).toList());
    }

    /** One client tick with the player on the ground or not and the jump key down or not; the upward speed after it. */
    private static double tick(LocalPlayer player, boolean onGround, boolean jump) {
        // Each call sets the vertical speed to -0.1 before the tick. A result of -0.1 means no
        // jump happened during that tick, and 0.42 means a jump set the upward speed.
        player.setOnGround(onGround);
        player.setDeltaMovement(0, -0.1, 0);
        client.options.keyJump.setDown(jump);
        client.tick();
        return player.getDeltaMovement().y;
    }

    @Test
    void doubleJumpGivesOneFreshPressInTheAirAJump() {
        LocalPlayer player = client.player;
        player.addEffect(new MobEffectInstance(VineryMobEffects.DOUBLE_JUMP, 1200));
        try {
            tick(player, true, false);
            // The ground jump's own tick ends in the air with the key down: that press is the ground jump's.
            assertEquals(-0.1, tick(player, false, true));
            // Releasing the key in the air prepares a fresh press.
            assertEquals(-0.1, tick(player, false, false));
            // The fresh press in the air gives the one extra jump.
            assertEquals(0.42, tick(player, false, true));
            tick(player, false, false);
            // A second fresh press in the same airtime gets no jump, because the air jump is used
            // up.
            assertEquals(-0.1, tick(player, false, true));
            // Touching the ground restores the air jump, so the next fresh press in the air jumps
            // again.
            tick(player, true, false);
            tick(player, false, false);
            assertEquals(0.42, tick(player, false, true));
        } finally {
            // The jump key is released even if an assertion fails, so no later client tick sees it
            // held.
            client.options.keyJump.setDown(false);
        }
    }

    @Test
    void recipeViewersShowTheVineryRecipesAndModMenuOpensTheSettings() {
        // A JEI runtime is started from the jei_mod_plugin entrypoints, the plugins the loader
        // provides.
        IJeiRuntime jei = IJeiRuntime.start(FabricLoader.getInstance().getEntrypoints("jei_mod_plugin", IModPlugin.class));
        // The expected recipe counts, listed in the order of VineryRecipes.Kind: 1, 1 and 26.
        List<Integer> counts = List.of(1, 1, 26);
        List<IRecipeType<?>> types = new ArrayList<>();
        for (VineryRecipes.Kind kind : VineryRecipes.Kind.values()) {
            types.add(jei.categories().categories().stream().map(category -> category.getRecipeType()).filter(type -> type.getUid().equals(VineryRegistry.id(kind.path))).findFirst().orElseThrow());
            // WINE recipes expect the fermentation barrel as their first catalyst, and every other
            // kind expects the apple press.
            assertEquals(VineryRegistry.catalogItem(kind == VineryRecipes.Kind.WINE ? "fermentation_barrel" : "apple_press"), jei.catalysts().catalysts(types.getLast()).getFirst().getItem());
        }
        assertEquals(counts, types.stream().map(type -> jei.getRecipeManager().recipes(type).size()).toList());
        // Joining again resyncs the recipes: JEI's lists are replaced, not doubled.
        TestHost.player(server, "Taster2");
        TestHost.tickUntil(server, () -> client.player.getName().getString().equals("Taster2"));
        assertEquals(counts, types.stream().map(type -> jei.getRecipeManager().recipes(type).size()).toList());

        // REI's registries are built directly and filled by the Vinery rei_client plugin. Each
        // kind's category id is "vinery" plus kind.path.
        CategoryRegistry categories = new CategoryRegistry();
        DisplayRegistry displays = new DisplayRegistry();
        REIClientPlugin rei = FabricLoader.getInstance().getEntrypoints("rei_client", REIClientPlugin.class).getFirst();
        rei.registerCategories(categories);
        rei.registerDisplays(displays);
        for (VineryRecipes.Kind kind : VineryRecipes.Kind.values()) {
            CategoryIdentifier<?> id = CategoryIdentifier.of("vinery", kind.path);
            assertNotNull(categories.get(id));
            // kind.ordinal() indexes counts, so the counts list must keep the order in which the
            // kinds are declared.
            assertEquals(counts.get(kind.ordinal()), displays.generators(id).getFirst().generate(ViewSearchBuilder.builder()).orElseThrow().size(), kind.path);
        }
        // Asking for usages of an apple in the apple mashing category gives one display.
        assertEquals(1, displays.generators(CategoryIdentifier.of("vinery", "apple_mashing")).getFirst().getUsageFor(EntryStacks.of(Items.APPLE)).orElseThrow().size());

        TitleScreen parent = new TitleScreen();
        // The ModMenu entrypoint's factory builds the settings screen with the title screen as its
        // parent.
        client.setScreen(FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst().getModConfigScreenFactory().create(parent));
        assertInstanceOf(VineryConfigScreen.class, client.gui.screen());
        // The third line of the settings text shows the current maximum fluid level.
        assertEquals("blocks.maxFluidLevel: " + VineryMachineConfig.current().maxFluid(), VineryConfigScreen.lines().get(2));
        ((Button) client.gui.screen().children().getFirst()).onPress();
        assertEquals(parent, client.gui.screen());
    }
}
