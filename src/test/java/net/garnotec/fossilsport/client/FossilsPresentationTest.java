/*
 * Checks what the client draws against a live server and client from TestHost: the main menu
 * config and its looping layer, the plant model loader, every fossil-namespace entity and block
 * entity renderer, the helmet and tar HUD overlays, the Anu boss music and the Dinopedia preview
 * scale. One player, Viewer, joins before all tests and is kept, while the overlay test joins a
 * second player that the client then switches to. Renderers run outside the frame loop: a render
 * state is built, passed to submit, and the assertions read the recorded submissions in a fresh
 * SubmitNodeStorage. Screen drawing is captured by overriding blit on an anonymous
 * GuiGraphicsExtractor that records each call.
 */
package net.garnotec.fossilsport.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.model.loading.v1.UnbakedModelDeserializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.garnotec.TestHost;
import net.garnotec.fossilsport.AnuBarrierBlockEntity;
import net.garnotec.fossilsport.AnuBoss;
import net.garnotec.fossilsport.AnuPhase;
import net.garnotec.fossilsport.CultureVatBlock;
import net.garnotec.fossilsport.FossilSpecies;
import net.garnotec.fossilsport.FossilsAnu;
import net.garnotec.fossilsport.FossilsEquipment;
import net.garnotec.fossilsport.FossilsMachines;
import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.FossilsTar;
import net.garnotec.fossilsport.NativePrehistoricEntity;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.model.cuboid.CuboidModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the client draws: the main menu layers, plant models, renderers, HUD overlays, the boss music and the Dinopedia preview. */
class FossilsPresentationTest {
    /**
     * The server, the client and the Viewer player are shared by all tests. The server is stopped
     * once, after the last test.
     */
    private static MinecraftServer server;
    private static Minecraft client;
    private static ServerPlayer player;

    @BeforeAll
    static void start() {
        server = TestHost.startServer();
        client = TestHost.client();
        player = TestHost.player(server, "Viewer");
        // Waits until the client is the Viewer, so tests that read client.player or client.level
        // start in the joined level.
        TestHost.tickUntil(server, () -> client.player != null && client.player.getName().getString().equals("Viewer"));
    }

    @AfterAll
    static void stop() {
        server.stopServer();
    }

    @Test
    void mainMenuConfigIsWrittenReadAndRefusedAndTheLayerWrapsAcrossTheScreen() throws Exception {
        Path config = FabricLoader.getInstance().getConfigDir().resolve("fossil-presentation-client.json");
        // With no file present, initialize writes the default config, which holds customMainMenu
        // as true.
        Files.deleteIfExists(config);
        FossilsPresentation.initialize();
        assertTrue(JsonParser.parseString(Files.readString(config)).getAsJsonObject().get("customMainMenu").getAsBoolean());
        // This file sets customMainMenu to false but also has an unknown key x. The assertion
        // after initialize expects the setting to stay true, so the whole file is refused.
        Files.writeString(config, "{\"customMainMenu\": false, \"x\": 1}");
        FossilsPresentation.initialize();
        assertTrue(FossilsPresentation.customMainMenu());
        // Off: FossilsTitleMixin's handler draws the vanilla panorama instead of the layers.
        Files.writeString(config, "{\"customMainMenu\": false}");
        FossilsPresentation.initialize();
        assertFalse(FossilsPresentation.customMainMenu());
        // Deleting the file and initializing again restores the default for any later test.
        Files.delete(config);
        FossilsPresentation.initialize();
        // Near the texture's right edge the layer draws 15 columns, then wraps to its start for the rest of the screen.
        List<List<Integer>> drawn = new ArrayList<>();
        // Each blit records only its x span, x0 to x1, so the assertion checks where columns land
        // and ignores the texture coordinates.
        FossilsPresentation.layer(new GuiGraphicsExtractor(427, 240) {
            @Override public void blit(Identifier texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) { drawn.add(List.of(x0, x1)); }
        }, 427, 240, 1, 8600F);
        // The two spans meet at 15 and together cover the full 427-pixel width with no gap and no
        // overlap.
        assertEquals(List.of(List.of(0, 15), List.of(15, 427)), drawn);
    }

    @Test
    void plantLoaderBuildsCuboidsFromPartsAndRefusesBadVectorsAndFaces() {
        // The two %s holes take the from vector and a face name. The to, rotation and texture are
        // shared by the good model and the bad ones.
        String part = "{\"loader\":\"fossil:plant_loader\",\"textures\":{\"plant\":\"fossil:block/fern\"},\"parts\":[{\"from\":%s,\"to\":[16,16,8],\"rotation\":[0,45,0],\"faces\":{\"%s\":{\"texture\":\"#plant\"}}}]}";
        CuboidModel model = (CuboidModel) UnbakedModelDeserializer.read(JsonParser.parseString(part.formatted("[0,0,8]", "north")).getAsJsonObject());
        // One part in the JSON must give exactly one cuboid element.
        assertEquals(1, model.geometry().elements().size());
        // The face names no tint, so its tintIndex is expected to be -1.
        assertEquals(-1, model.geometry().elements().getFirst().faces().get(Direction.NORTH).tintIndex());
        assertEquals("fossil:block/fern", model.textureSlots().get("plant"));
        // A two-component from vector and the face name inside, which is not a Direction, must
        // each make the loader throw JsonParseException.
        for (String bad : new String[] {part.formatted("[0,0]", "north"), part.formatted("[0,0,8]", "inside")})
            assertThrows(JsonParseException.class, () -> UnbakedModelDeserializer.read(JsonParser.parseString(bad).getAsJsonObject()));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void eachRendererExtractsAndSubmitsARealEntityOrBlockEntity() {
        // The server's adult male triceratops, block entities and a vat growing an insect reach the client.
        ServerLevel level = server.overworld();
        var triceratops = (NativePrehistoricEntity) BuiltInRegistries.ENTITY_TYPE.getValue(FossilsRegistry.id("triceratops")).create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        triceratops.setMale(true);
        // The triceratops stands at x 0.5, z 64.5, above the stone floor laid below.
        triceratops.snapTo(0.5, 64, 64.5, 0, 0);
        level.addFreshEntity(triceratops);
        List<BlockPos> placed = new ArrayList<>();
        for (BlockEntityType<?> type : BuiltInRegistries.BLOCK_ENTITY_TYPE) {
            // Only fossil-namespace block entity types that have a renderer provider are placed.
            if (BlockEntityRenderers.provider(type) == null || !BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type).getNamespace().equals("fossil")) continue;
            // Blocks go four apart along x, starting at x 4, on the row y 64, z 64.
            BlockPos pos = new BlockPos(4 + 4 * placed.size(), 64, 64);
            placed.add(pos);
            // Places the first valid block of the type so that its block entity exists.
            level.setBlockAndUpdate(pos, type.getValidBlocks().iterator().next().defaultBlockState());
            // A barrier one block to each side and four tall rises.
            if (level.getBlockEntity(pos) instanceof AnuBarrierBlockEntity barrier) {
                barrier.radius = 1;
                barrier.height = 4;
                // Radius and height are set before activate, so the barrier rises at that size.
                barrier.activate();
            }
            if (type == FossilsMachines.VAT_ENTITY) {
                var vat = (Container) level.getBlockEntity(pos);
                // DNA in slot 0 and bio_goo in slot 1 start the vat. The wait below expects a
                // Meganeura embryo to show as INSECT in the block state.
                vat.setItem(0, new ItemStack(FossilsRegistry.dna(FossilSpecies.MEGANEURA)));
                vat.setItem(1, new ItemStack(BuiltInRegistries.ITEM.getValue(FossilsRegistry.id("bio_goo"))));
            }
        }
        // A 9 by 9 stone floor at y 63 lies under the triceratops.
        for (int x = -4; x <= 4; x++) for (int z = 60; z <= 68; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        // Rendering starts only once the client has the triceratops, every placed block entity and
        // a vat whose EMBRYO state is INSECT.
        TestHost.tickUntil(server, () -> client.level.getEntity(triceratops.getId()) != null && placed.stream().allMatch(pos -> client.level.getBlockEntity(pos) != null)
                && placed.stream().anyMatch(pos -> client.level.getBlockState(pos).getOptionalValue(CultureVatBlock.EMBRYO).orElse(null) == CultureVatBlock.Embryo.INSECT));
        Entity seen = client.level.getEntity(triceratops.getId());
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            EntityRendererProvider provider = EntityRendererRegistry.provider(type);
            if (provider == null || !BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals("fossil")) continue;
            String id = BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath();
            // The triceratops is the copy the server sent, so it carries the male flag. Every
            // other type is created only on the client.
            Entity entity = id.equals("triceratops") ? seen : type.create(client.level, EntitySpawnReason.SPAWN_ITEM_USE);
            // The phase must be set before the render state is built, since the Anu arm check
            // reads the FLIGHT pose.
            if (entity instanceof AnuBoss boss) boss.phaseSystem.setPhase(AnuPhase.FLIGHT);
            if (entity != seen) {
                // An age of 100 and standing on the ground give the renderers a fixed state to
                // draw.
                entity.tickCount = 100;
                entity.setOnGround(true);
                client.level.addFreshEntity(entity);
            }
            // Raw types are used because each provider's entity and state types are known only at
            // runtime.
            EntityRenderer renderer = provider.create(new EntityRendererProvider.Context());
            // Partial tick 0 extracts the state at the entity's current tick.
            SubmitNodeStorage storage = submit(renderer, renderer.createRenderState(entity, 0));
            if (id.equals("triceratops")) {
                assertEquals(FossilsRegistry.id("textures/entity/triceratops/triceratops_male.png"), storage.submissions().getFirst().renderType().texture());
                // The untouched triceratops's movement controller must be playing its idle clip.
                var clip = ((NativePrehistoricEntity) entity).getAnimatableInstanceCache().getManagerForId(entity.getId()).getAnimationControllers().get("movement").getCurrentRawAnimation();
                assertEquals(((NativePrehistoricEntity) entity).movementAnimation("idle"), clip.getAnimationStages().getFirst().animationName());
            } else {
                // Entities made only for this render are discarded. The server's triceratops is
                // kept.
                entity.discard();
            }
            // Anu flies with his arms held forward; the totem has 23 beams at age 100; the dead body has faded a little.
            if (id.equals("anu_boss")) assertEquals(-0.3F, storage.submissions().getFirst().part().getChild("right_arm").xRot);
            if (id.equals("anu_totem")) assertEquals(23 * 9, storage.submissions().getLast().vertices().size());
            if (id.equals("anu_dead")) assertEquals(0xF9FFFFFF, storage.submissions().getFirst().color());
        }
        for (BlockPos pos : placed) {
            BlockEntity blockEntity = client.level.getBlockEntity(pos);
            BlockEntityRenderer renderer = BlockEntityRenderers.provider(blockEntity.getType()).create(new BlockEntityRendererProvider.Context());
            var state = renderer.createRenderState();
            // The state is extracted at partial tick 0 with the camera at the origin.
            renderer.extractRenderState(blockEntity, state, 0, Vec3.ZERO, null);
            SubmitNodeStorage storage = submit(renderer, state);
            // The insect texture shows that the vat's embryo state reached the client's renderer.
            if (blockEntity.getType() == FossilsMachines.VAT_ENTITY) assertEquals(EmbryoGenericModel.TEXTURE_INSECT, storage.submissions().getFirst().renderType().texture());
            // The barrier's size and phase reach the client, which draws its wall.
            if (blockEntity instanceof AnuBarrierBlockEntity barrier) assertEquals(List.of(1, 4, 1), List.of(barrier.radius, barrier.height, storage.submissions().size()));
            // The anubite statue's arm is raised while its cooldown has not begun.
            if (blockEntity.getType() == FossilsAnu.ANUBITE_STATUE_ENTITY) assertEquals(-130F * Mth.DEG_TO_RAD, storage.submissions().getFirst().part().getChild("right_arm").xRot, 1E-4F);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static SubmitNodeStorage submit(Object renderer, Object state) {
        SubmitNodeStorage storage = new SubmitNodeStorage();
        if (renderer instanceof EntityRenderer entity) entity.submit((EntityRenderState) state, new PoseStack(), storage, new CameraRenderState());
        else ((BlockEntityRenderer) renderer).submit((BlockEntityRenderState) state, new PoseStack(), storage, new CameraRenderState());
        return storage;
    }

    @Test
    void helmetAndTarOverlaysDrawOnlyWhenTheyShould() throws Exception {
        List<Identifier> drawn = new ArrayList<>();
        // Both blit overloads record the texture, so whichever one an overlay uses shows up in
        // drawn.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(427, 240) {
            @Override public void blit(Identifier texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) { drawn.add(texture); }
            @Override public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int uWidth, int vHeight, int textureWidth, int textureHeight, int color) { drawn.add(texture); }
        };
        var helmet = HudElementRegistry.element(FossilsRegistry.id("ancient_helmet_overlay"));
        var tar = HudElementRegistry.element(FossilsRegistry.id("tar_overlay"));
        // Tar laid on a floor where players join, before this one joins, reaches its client with the level.
        BlockPos eyes = BlockPos.containing(player.getEyePosition());
        server.overworld().setBlockAndUpdate(player.blockPosition().below(), Blocks.STONE.defaultBlockState());
        server.overworld().setBlockAndUpdate(eyes, FossilsTar.BLOCK.defaultBlockState());
        TestHost.tick(server); // sent to the players already there
        TestHost.player(server, "Wader");
        // The wait checks both that the client has switched to Wader and that Wader's eyes are in
        // the tar fluid tag.
        TestHost.tickUntil(server, () -> client.player.getName().getString().equals("Wader") && client.player.isEyeInFluid(FossilsTar.FLUID_TAG));
        // The helmet is put on the client's own player, which is the player the overlay reads.
        client.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(FossilsEquipment.HELMET));
        helmet.extractRenderState(graphics, null);
        tar.extractRenderState(graphics, null);
        // In first person with the helmet on and eyes in tar, each overlay draws once, the helmet
        // first and then the tar.
        assertEquals(List.of(FossilsRegistry.id("textures/gui/ancient_helmet_blur.png"), FossilsRegistry.id("textures/block/tar_still.png")), drawn);
        // In third person neither overlay adds a draw, which the final count of 2 confirms.
        client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        helmet.extractRenderState(graphics, null);
        tar.extractRenderState(graphics, null);
        client.options.setCameraType(CameraType.FIRST_PERSON);
        // With helmetOverlays off, as its config file sets it, the helmet draws nothing.
        var overlays = FossilsEquipmentClient.class.getDeclaredField("helmetOverlays");
        overlays.setAccessible(true);
        overlays.set(null, false);
        helmet.extractRenderState(graphics, null);
        overlays.set(null, true);
        server.overworld().setBlockAndUpdate(eyes, Blocks.AIR.defaultBlockState());
        // Once the tar is gone from the client's view, the tar overlay must draw nothing.
        TestHost.tickUntil(server, () -> !client.player.isEyeInFluid(FossilsTar.FLUID_TAG));
        tar.extractRenderState(graphics, null);
        client.player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        // Only the two first-person draws were recorded. Third person, the disabled setting and
        // dry eyes added nothing.
        assertEquals(2, drawn.size());
    }

    @Test
    void anuMusicPlaysNearALiveBossTheServerSendsUntilItDiesIsRemovedOrThePlayerLeavesTheLevel() {
        ServerLevel level = server.overworld();
        // The joined level is kept so the leaves round can restore it after swapping levels.
        ClientLevel joined = client.level;
        for (String end : new String[] {"dies", "removed", "leaves"}) {
            AnuBoss boss = FossilsAnu.ANU_BOSS.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
            // The boss is placed four blocks east of the Viewer, near enough for its music to
            // start.
            boss.snapTo(player.getX() + 4, player.getY(), player.getZ(), 0, 0);
            // He does not fight, so the viewer lives.
            boss.setNoAi(true);
            level.addFreshEntity(boss);
            // His song takes over from whatever played before.
            TestHost.tickUntil(server, () -> client.getMusicManager().playing() != null && FossilsAnu.sound("music_anu").equals(client.getMusicManager().playing().sound().value()));
            // In flight a blow does not turn him to another phase.
            boss.phaseSystem.setPhase(AnuPhase.FLIGHT);
            switch (end) {
                // 1000 damage from the Viewer kills the boss.
                case "dies" -> boss.hurtServer(level, level.damageSources().playerAttack(player), 1000);
                case "removed" -> boss.discard();
                // Replacing the client's level with a new Nether ClientLevel acts as the player
                // leaving the level the boss is in.
                default -> client.level = new ClientLevel(Level.NETHER);
            }
            // In each round the music must stop on its own, with nothing else playing.
            TestHost.tickUntil(server, () -> client.getMusicManager().playing() == null);
            // A dead boss's music stops before its body is taken away.
            assertEquals(end.equals("removed"), boss.isRemoved());
            // The level is restored, and the boss is discarded: it is still alive after the leaves
            // round and its body is still present after the dies round, so the next round starts
            // clean.
            client.level = joined;
            boss.discard();
        }
    }

    @Test
    void dinopediaPreviewFitsTheLargerOfHitboxAndModelBounds() throws Exception {
        // A geometry file written to the classpath root overrides the triceratops model's visible
        // bounds with 10 by 10.
        Path geo = Path.of(FossilsPresentationTest.class.getResource("/").toURI()).resolve("assets/fossil/geo/entity/triceratops.geo.json");
        Files.createDirectories(geo.getParent());
        Files.writeString(geo, "{\"minecraft:geometry\":[{\"description\":{\"visible_bounds_width\":10,\"visible_bounds_height\":10}}]}");
        var triceratops = (NativePrehistoricEntity) BuiltInRegistries.ENTITY_TYPE.getValue(FossilsRegistry.id("triceratops")).create(client.level, EntitySpawnReason.SPAWN_ITEM_USE);
        // min(128 / 10, 71 / 10) * 0.82 = 5.8
        assertEquals(5, DinopediaPreview.scale(triceratops, 128, 71));
        // The override is deleted so other tests load the normal model.
        Files.delete(geo);
    }
}
