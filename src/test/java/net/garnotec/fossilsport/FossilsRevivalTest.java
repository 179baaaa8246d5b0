package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.garnotec.fossilsport.mixin.FirstHatchMixin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Fossils to skeletons, species eggs by their route, and the incubating egg up to its first hatch. */
class FossilsRevivalTest extends ServerTest {
    private static final Path PACK = Path.of("world/datapacks/revival");

    /** The stand-in applies no mixins: a player that carries FirstHatchMixin, on the joined client's connection, stands in for the mixed-in one. */
    static final class HatchPlayer extends ServerPlayer implements FirstHatchCarrier {
        private final FirstHatchMixin mixin = new FirstHatchMixin() {};

        HatchPlayer(String name, int x) {
            super(server, FossilsRevivalTest.level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name), player.clientInformation());
            connection = player.connection;
            setPos(x + 0.5, 64, 2.5);
            FossilsRevivalTest.level.addFreshEntity(this);
        }

        @Override public boolean fossils$firstHatch() { return mixin.fossils$firstHatch(); }
        @Override public void fossils$setFirstHatch(boolean first) { mixin.fossils$setFirstHatch(first); }
        @Override protected void addAdditionalSaveData(ValueOutput output) { super.addAdditionalSaveData(output); inject("fossils$saveFirstHatch", ValueOutput.class, output); }
        @Override protected void readAdditionalSaveData(ValueInput input) { super.readAdditionalSaveData(input); inject("fossils$loadFirstHatch", ValueInput.class, input); }

        /** Calls the mixin's handler as its injection at the method's tail would. */
        private <T> void inject(String handler, Class<T> type, T io) {
            try {
                var method = FirstHatchMixin.class.getDeclaredMethod(handler, type, CallbackInfo.class);
                method.setAccessible(true);
                method.invoke(mixin, io, new CallbackInfo(handler, false));
            } catch (ReflectiveOperationException error) {
                throw new AssertionError(error);
            }
        }
    }

    /** Triceratops (incubating) and tiktaalik (direct) are imprinted by whoever hatches them, through a world data pack. */
    @BeforeAll
    static void imprintingPack() throws IOException {
        for (PrehistoricProfile profile : new PrehistoricProfile[] {PrehistoricProfile.TRICERATOPS, PrehistoricProfile.TIKTAALIK}) {
            JsonObject info = profile.defaults().json();
            info.getAsJsonObject("ai").addProperty("taming", "IMPRINTING");
            Path file = PACK.resolve("data/fossil/entity_info/" + profile.id + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, info.toString());
        }
        assertTrue(TestHost.log(() -> {
            server.reloadResources(List.of());
            server.tickServer();
        }).contains("species data published"));
    }

    @AfterAll
    static void dropPack() throws IOException {
        try (var files = Files.walk(PACK)) { files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete()); }
    }

    @Test
    void fossilsStandAsSkeletonsThatTakeBonesAndBreakIntoTheirBones() {
        HatchPlayer curator = new HatchPlayer("Curator", 100);
        int x = 100;
        for (String id : new String[] {"fossil_bio", "fossil_shale", "fossil_tar"}) {
            Item fossil = BuiltInRegistries.ITEM.getValue(FossilsRegistry.id(id));
            hold(curator, new ItemStack(fossil, 2));
            assertEquals(InteractionResult.SUCCESS, useOnFloor(curator, x += 10));
            NativePrehistoricSkeleton skeleton = (NativePrehistoricSkeleton) only(x, FossilsSkeletons.TYPE);
            assertEquals(fossil, FossilsSkeletons.fossil(skeleton.profile()), id);
            assertEquals(1, curator.getMainHandItem().getCount());
        }
        // The skeleton's own box is taken now; a block in the way, and a player who may not build, fail too.
        assertEquals(InteractionResult.FAIL, useOnFloor(curator, x));
        level.setBlock(new BlockPos(x + 10, 64, 0), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, useOnFloor(curator, x + 10));
        curator.setGameMode(GameType.ADVENTURE);
        assertEquals(InteractionResult.FAIL, useOnFloor(curator, x + 20));
        curator.setGameMode(GameType.SURVIVAL);
        assertEquals(1, curator.getMainHandItem().getCount());

        NativePrehistoricSkeleton skeleton = (NativePrehistoricSkeleton) only(x, FossilsSkeletons.TYPE);
        int adult = skeleton.adultDays();
        ItemStack bones = hold(curator, new ItemStack(Items.BONE, adult + 1));
        for (int i = 0; i <= adult; i++) curator.interactOn(skeleton, InteractionHand.MAIN_HAND, skeleton.position());
        assertEquals(adult, skeleton.age());
        assertEquals(1, bones.getCount());
        curator.attack(skeleton);
        assertTrue(skeleton.isRemoved());
        List<ItemStack> drops = level.getEntities(null, new AABB(x - 1, 60, -2, x + 2, 70, 3)).stream()
                .filter(ItemEntity.class::isInstance).map(entity -> ((ItemEntity) entity).getItem()).toList();
        assertEquals(FossilsSkeletons.fossil(skeleton.profile()), drops.get(0).getItem());
        assertEquals(adult, drops.stream().filter(drop -> drop.is(Items.BONE)).mapToInt(ItemStack::getCount).sum());
    }

    @Test
    void speciesEggsGoTheirRoute() {
        HatchPlayer keeper = new HatchPlayer("Keeper", 200);
        hold(keeper, new ItemStack(FossilsRegistry.egg(FossilSpecies.TIKTAALIK), 2));
        assertEquals(InteractionResult.SUCCESS, useOnFloor(keeper, 200));
        assertEquals(1, keeper.getMainHandItem().getCount());
        assertTrue(((NativePrehistoricEntity) only(200, type(FossilSpecies.TIKTAALIK))).isOwnedBy(keeper));

        hold(keeper, new ItemStack(FossilsRegistry.egg(FossilSpecies.TRICERATOPS), 2));
        assertEquals(InteractionResult.SUCCESS, useOnFloor(keeper, 204));
        assertEquals(1, keeper.getMainHandItem().getCount());
        assertEquals(FossilSpecies.TRICERATOPS, ((NativeDinosaurEgg) only(204, FossilsCreatures.DINOSAUR_EGG)).species());
        // Looking down at water: the incubating egg refuses it, the fish is released into it.
        level.setBlock(new BlockPos(208, 63, 0), Blocks.WATER.defaultBlockState(), 3);
        keeper.snapTo(208.5, 64, 0.5, 0, 90);
        assertEquals(InteractionResult.FAIL, keeper.gameMode.useItem(keeper, level, keeper.getMainHandItem(), InteractionHand.MAIN_HAND));
        assertEquals(List.of(Component.literal("This egg needs dry ground for incubation.")), keeper.overlayMessages());
        hold(keeper, new ItemStack(FossilsRegistry.egg(FossilSpecies.COELACANTH), 2));
        assertEquals(InteractionResult.SUCCESS, keeper.gameMode.useItem(keeper, level, keeper.getMainHandItem(), InteractionHand.MAIN_HAND));
        assertEquals(1, keeper.getMainHandItem().getCount());
        only(208, type(FossilSpecies.COELACANTH));
        hold(keeper, new ItemStack(FossilsRegistry.egg(FossilSpecies.DODO), 2));
        assertEquals(InteractionResult.SUCCESS, keeper.gameMode.useItem(keeper, level, keeper.getMainHandItem(), InteractionHand.MAIN_HAND));
        assertEquals(1, keeper.getMainHandItem().getCount());
        only(208, FossilsCreatures.THROWN_BIRD_EGG);
    }

    @Test
    void incubatingEggsWarmHatchAndPlayTheFirstHatchMusicOncePerPlayer() {
        HatchPlayer hatcher = new HatchPlayer("Hatcher", 300);
        NativeDinosaurEgg egg = egg(300);
        tick(10);
        assertEquals(10, egg.progress());
        level.setDayTime(13_000);
        tick(4);
        level.setDayTime(0);
        assertEquals(6, egg.progress());
        level.setBlock(egg.blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        tick(2);
        assertEquals(4, egg.progress());
        hold(hatcher, ItemStack.EMPTY);
        hatcher.interactOn(egg, InteractionHand.MAIN_HAND, egg.position());
        assertTrue(egg.isRemoved());
        assertTrue(hatcher.getInventory().contains(new ItemStack(FossilsRegistry.egg(FossilSpecies.TRICERATOPS))));

        egg = egg(304);
        egg.setProgress(NativeDinosaurEgg.TOTAL - 1);
        var music = TestHost.client().getMusicManager();
        music.stopPlaying();
        tick(1);
        assertTrue(egg.isRemoved());
        assertTrue(((NativePrehistoricEntity) only(304, type(FossilSpecies.TRICERATOPS))).isOwnedBy(hatcher));
        assertTrue(FossilsAdvancements.INCUBATE_EGG.triggered().contains(hatcher));
        assertTrue(hatcher.systemMessages().contains(Component.translatable("entity.fossil.dinosaur_egg.hatched")));
        TestHost.tickUntil(server, () -> music.playing() != null);
        assertSame(FossilsCreatures.sound("music_first_dinosaur"), music.playing().sound().value());
        // The flag goes with the player's save: once loaded again, a hatch plays nothing.
        music.stopPlaying();
        TagValueOutput saved = TagValueOutput.createWithoutContext();
        hatcher.saveWithoutId(saved);
        hatcher.discard();
        HatchPlayer again = new HatchPlayer("Hatcher", 300);
        again.load(TagValueInput.create(saved.buildResult()));
        egg(308).setProgress(NativeDinosaurEgg.TOTAL - 1);
        tick(1);
        only(308, type(FossilSpecies.TRICERATOPS));
        tick(20);
        assertNull(music.playing());
    }

    private static NativeDinosaurEgg egg(int x) {
        level.setBlock(new BlockPos(x, 63, 0), Blocks.STONE.defaultBlockState(), 3);
        NativeDinosaurEgg egg = FossilsCreatures.DINOSAUR_EGG.create(level, EntitySpawnReason.TRIGGERED);
        egg.setSpecies(FossilSpecies.TRICERATOPS);
        egg.snapTo(x + 0.5, 64, 0.5, 0, 0);
        level.addFreshEntity(egg);
        return egg;
    }

    /** Ticks the server and the joined client. */
    private static void tick(int times) {
        for (int i = 0; i < times; i++) {
            server.tickServer();
            TestHost.client().tick();
        }
    }

    private static ItemStack hold(ServerPlayer holder, ItemStack stack) {
        holder.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** Uses the held item on the top of a stone floor at (x, 63, 0). */
    private static InteractionResult useOnFloor(ServerPlayer user, int x) {
        BlockPos floor = new BlockPos(x, 63, 0);
        level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        return user.gameMode.useItemOn(user, level, user.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(x + 0.5, 64, 0.5), Direction.UP, floor, false));
    }

    private static net.minecraft.world.entity.EntityType<?> type(FossilSpecies species) {
        return BuiltInRegistries.ENTITY_TYPE.getValue(FossilsRegistry.id(species.id()));
    }

    /** The one entity of the type standing in the column above (x, 0). */
    private static Entity only(int x, net.minecraft.world.entity.EntityType<?> type) {
        List<Entity> found = level.getEntities(null, new AABB(x, 60, -1, x + 1, 80, 2)).stream().filter(entity -> entity.getType() == type).toList();
        assertEquals(1, found.size(), found.toString());
        return found.get(0);
    }
}
