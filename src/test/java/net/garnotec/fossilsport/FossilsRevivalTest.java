/*
 * Drives the revival content through a running test server and its joined client. It covers
 * fossils placed as skeletons that grow on bones and break back into items, species eggs that each
 * take their own route when used, and the incubating dinosaur egg from warming to hatch. Each test
 * stands its players and blocks at its own x columns, so only() counts entities without seeing
 * another test's. useOnFloor lays a stone floor at y 63 before every use, so spawned entities
 * stand at y 64. tick() advances the server and the client together, which the hatch checks need
 * because the first-hatch music reaches the client as a payload.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garnotec.ServerTest;
import net.garnotec.TestHost;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Fossils to skeletons, species eggs by their route, and the incubating egg up to its first hatch. */
class FossilsRevivalTest extends ServerTest {
    @Test
    void fossilsStandAsSkeletonsThatTakeBonesAndBreakIntoTheirBones() {
        ServerPlayer curator = joined("Curator", 100);
        int x = 100;
        // Each fossil gets a fresh stack of two and a new column: x += 10 makes the uses land at
        // 110, 120 and 130. A count of one after each use shows exactly one fossil was spent per
        // skeleton.
        for (String id : new String[] {"fossil_bio", "fossil_shale", "fossil_tar"}) {
            Item fossil = BuiltInRegistries.ITEM.getValue(FossilsRegistry.id(id));
            hold(curator, new ItemStack(fossil, 2));
            assertEquals(InteractionResult.SUCCESS, useOnFloor(curator, x += 10));
            NativePrehistoricSkeleton skeleton = (NativePrehistoricSkeleton) only(x, FossilsSkeletons.TYPE);
            // The skeleton's profile maps back to the fossil that made it, the same lookup used
            // later to check its drop.
            assertEquals(fossil, FossilsSkeletons.fossil(skeleton.profile()), id);
            assertEquals(1, curator.getMainHandItem().getCount());
        }
        // The skeleton's own box is taken now; a block in the way, and a player who may not build, fail too.
        assertEquals(InteractionResult.FAIL, useOnFloor(curator, x));
        // Stone at y 64 fills the space above the floor at 140 where a skeleton would stand.
        level.setBlock(new BlockPos(x + 10, 64, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(InteractionResult.FAIL, useOnFloor(curator, x + 10));
        // At 150 the space is clear, so the failure comes from adventure mode alone; survival is
        // restored so the bone feeding below is unaffected.
        curator.setGameMode(GameType.ADVENTURE);
        assertEquals(InteractionResult.FAIL, useOnFloor(curator, x + 20));
        curator.setGameMode(GameType.SURVIVAL);
        // Still one fossil in hand, so none of the three failed placements consumed anything.
        assertEquals(1, curator.getMainHandItem().getCount());

        // Finding exactly one skeleton at 130 also shows the failed use there spawned no second
        // one.
        NativePrehistoricSkeleton skeleton = (NativePrehistoricSkeleton) only(x, FossilsSkeletons.TYPE);
        int adult = skeleton.adultDays();
        // One bone more than the skeleton can take: adult + 1 interactions bring its age to adult,
        // and the single bone left shows the extra interaction at full age spent nothing. If
        // adultDays were 8, nine bones and nine uses would leave age 8 and one bone.
        ItemStack bones = hold(curator, new ItemStack(Items.BONE, adult + 1));
        for (int i = 0; i <= adult; i++) curator.interactOn(skeleton, InteractionHand.MAIN_HAND, skeleton.position());
        assertEquals(adult, skeleton.age());
        assertEquals(1, bones.getCount());
        // A single attack removes the skeleton.
        curator.attack(skeleton);
        assertTrue(skeleton.isRemoved());
        // The box spans a block either side of the column at 130 to catch scattered item entities,
        // and only item entities are kept, so the nearby player is not counted.
        List<ItemStack> drops = level.getEntities(null, new AABB(x - 1, 60, -2, x + 2, 70, 3)).stream()
                .filter(ItemEntity.class::isInstance).map(entity -> ((ItemEntity) entity).getItem()).toList();
        // The fossil is expected as the first drop, and every bone fed in comes back: the bone
        // counts across all dropped stacks sum to adult.
        assertEquals(FossilsSkeletons.fossil(skeleton.profile()), drops.get(0).getItem());
        assertEquals(adult, drops.stream().filter(drop -> drop.is(Items.BONE)).mapToInt(ItemStack::getCount).sum());
    }

    @Test
    void speciesEggsGoTheirRoute() {
        ServerPlayer keeper = joined("Keeper", 200);
        // Two eggs in hand, so a successful use leaves exactly one and shows one was spent.
        hold(keeper, new ItemStack(FossilsRegistry.egg(FossilSpecies.TIKTAALIK), 2));
        assertEquals(InteractionResult.SUCCESS, useOnFloor(keeper, 200));
        assertEquals(1, keeper.getMainHandItem().getCount());
        // Tiktaalik is tamed by feeding, not imprinted by whoever hatches it.
        assertFalse(((NativePrehistoricEntity) only(200, type(FossilSpecies.TIKTAALIK))).isOwnedBy(keeper));

        // The protoceratops egg does not spawn the animal; it places an incubating egg entity that
        // carries the species.
        hold(keeper, new ItemStack(FossilsRegistry.egg(FossilSpecies.PROTOCERATOPS), 2));
        assertEquals(InteractionResult.SUCCESS, useOnFloor(keeper, 204));
        assertEquals(1, keeper.getMainHandItem().getCount());
        assertEquals(FossilSpecies.PROTOCERATOPS, ((NativeDinosaurEgg) only(204, FossilsCreatures.DINOSAUR_EGG)).species());
        // Looking down at water: the incubating egg refuses it, the fish is released into it.
        level.setBlock(new BlockPos(208, 63, 0), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        // The water replaces the block at y 63 below the player, and pitch 90 faces straight down.
        // useItem is the item's own use rather than a use on a clicked block, so it aims at that
        // water.
        keeper.snapTo(208.5, 64, 0.5, 0, 90);
        // The held stack is the protoceratops egg left from the placement at 204, and the refusal
        // is reported on the action bar.
        assertEquals(InteractionResult.FAIL, keeper.gameMode.useItem(keeper, level, keeper.getMainHandItem(), InteractionHand.MAIN_HAND));
        assertEquals(List.of(Component.literal("This egg needs dry ground for incubation.")), keeper.overlayMessages());
        hold(keeper, new ItemStack(FossilsRegistry.egg(FossilSpecies.COELACANTH), 2));
        // The coelacanth egg releases its fish straight into the water, where only() finds it over
        // column 208.
        assertEquals(InteractionResult.SUCCESS, keeper.gameMode.useItem(keeper, level, keeper.getMainHandItem(), InteractionHand.MAIN_HAND));
        assertEquals(1, keeper.getMainHandItem().getCount());
        only(208, type(FossilSpecies.COELACANTH));
        hold(keeper, new ItemStack(FossilsRegistry.egg(FossilSpecies.DODO), 2));
        // The dodo egg is thrown rather than placed, so what appears over 208 is a thrown bird egg
        // entity, not a dodo.
        assertEquals(InteractionResult.SUCCESS, keeper.gameMode.useItem(keeper, level, keeper.getMainHandItem(), InteractionHand.MAIN_HAND));
        assertEquals(1, keeper.getMainHandItem().getCount());
        only(208, FossilsCreatures.THROWN_BIRD_EGG);
    }

    @Test
    void incubatingEggsWarmHatchAndPlayTheFirstHatchMusicOncePerPlayer() throws ReflectiveOperationException {
        ServerPlayer hatcher = joined("Hatcher", 300);
        // The egg stands on stone, dry ground, so plain ticks warm it.
        NativeDinosaurEgg egg = egg(300);
        tick(10);
        // Ten ticks under these conditions give one progress point per tick.
        assertEquals(10, egg.progress());
        // With day time 13000, four ticks take progress from 10 down to 6, one point lost per
        // tick. Day time is set back to 0 before the water check, so the next drop is the water's
        // alone.
        level.setDayTime(13_000);
        tick(4);
        level.setDayTime(0);
        assertEquals(6, egg.progress());
        // Water replaces the block the egg stands in, and two ticks take progress from 6 to 4.
        level.setBlock(egg.blockPosition(), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        tick(2);
        assertEquals(4, egg.progress());
        // An empty hand picks the egg up: the entity is removed and the player receives the egg
        // item of its species.
        hold(hatcher, ItemStack.EMPTY);
        hatcher.interactOn(egg, InteractionHand.MAIN_HAND, egg.position());
        assertTrue(egg.isRemoved());
        assertTrue(hatcher.getInventory().contains(new ItemStack(FossilsRegistry.egg(FossilSpecies.PROTOCERATOPS))));

        egg = egg(304);
        // One short of TOTAL, so the next tick completes the hatch.
        egg.setProgress(NativeDinosaurEgg.TOTAL - 1);
        var music = TestHost.client().getMusicManager();
        // Stopping any track first means whatever plays after the hatch was started by it.
        music.stopPlaying();
        tick(1);
        assertTrue(egg.isRemoved());
        // Protoceratops is imprinted: whoever hatches it owns it.
        assertTrue(((NativePrehistoricEntity) only(304, type(FossilSpecies.PROTOCERATOPS))).isOwnedBy(hatcher));
        // The hatch grants the incubation advancement to the hatcher and sends them the hatched
        // message.
        assertTrue(FossilsAdvancements.INCUBATE_EGG.triggered().contains(hatcher));
        assertTrue(hatcher.systemMessages().contains(Component.translatable("entity.fossil.dinosaur_egg.hatched")));
        // The music reaches the client as a payload, so the test ticks until it plays instead of
        // assuming a fixed delay.
        TestHost.tickUntil(server, () -> music.playing() != null);
        assertSame(FossilsCreatures.sound("music_first_dinosaur"), music.playing().sound().value());
        // The flag goes with the player's save: the hatcher leaves and joins again with it, and a hatch plays nothing.
        music.stopPlaying();
        // Saves the player as the game would: the vanilla save first, then the handler that adds
        // the first-hatch flag to the same output.
        TagValueOutput saved = TagValueOutput.createWithoutContext();
        hatcher.saveWithoutId(saved);
        handler(hatcher, "fossils$saveFirstHatch", ValueOutput.class, saved);
        // Disconnecting and waiting for removal makes the rejoin under the same name a new
        // ServerPlayer.
        hatcher.connection.disconnect(Component.literal("Left"));
        TestHost.tickUntil(server, hatcher::isRemoved);
        ServerPlayer again = joined("Hatcher", 300);
        // The new player loads the saved data and then the flag, in the same order as the save.
        ValueInput input = TagValueInput.create(saved.buildResult());
        again.load(input);
        handler(again, "fossils$loadFirstHatch", ValueInput.class, input);
        // A third hatch at 308 goes to the rejoined player, who owns the hatchling.
        egg(308).setProgress(NativeDinosaurEgg.TOTAL - 1);
        tick(1);
        assertTrue(((NativePrehistoricEntity) only(308, type(FossilSpecies.PROTOCERATOPS))).isOwnedBy(again));
        // Twenty ticks give any music payload time to arrive; nothing playing shows the restored
        // flag kept the music from repeating.
        tick(20);
        assertNull(music.playing());
    }

    /**
     * Stands a protoceratops incubating egg at (x + 0.5, 64, 0.5) on a stone block, the dry ground
     * it needs to warm.
     */
    private static NativeDinosaurEgg egg(int x) {
        level.setBlock(new BlockPos(x, 63, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        NativeDinosaurEgg egg = FossilsCreatures.DINOSAUR_EGG.create(level, EntitySpawnReason.TRIGGERED);
        egg.setSpecies(FossilSpecies.PROTOCERATOPS);
        egg.snapTo(x + 0.5, 64, 0.5, 0, 0);
        level.addFreshEntity(egg);
        return egg;
    }

    /** A survival player joined over the loopback, standing at (x, 64, 2). */
    private static ServerPlayer joined(String name, int x) {
        ServerPlayer joined = TestHost.player(server, name);
        // Survival matters: fossil placement fails for an adventure player.
        joined.setGameMode(GameType.SURVIVAL);
        joined.snapTo(x + 0.5, 64, 2.5, 0, 0);
        return joined;
    }

    /** Calls FirstHatchMixin's handler, merged into Player, as its injection at the method's tail would. */
    private static <T> void handler(Player target, String name, Class<T> type, T io) throws ReflectiveOperationException {
        // The handler is found on Player by the mixin's signature, the value type plus a
        // CallbackInfo, and made accessible so reflection can call it.
        var method = Player.class.getDeclaredMethod(name, type, CallbackInfo.class);
        method.setAccessible(true);
        // The CallbackInfo is created non-cancellable and named after the handler.
        method.invoke(target, io, new CallbackInfo(name, false));
    }

    /** Ticks the server and the joined client. */
    private static void tick(int times) {
        for (int i = 0; i < times; i++) {
            // The client is ticked after each server tick, so payloads a server tick sends can be
            // handled within the same loop.
            server.tickServer();
            TestHost.client().tick();
        }
    }

    private static ItemStack hold(ServerPlayer holder, ItemStack stack) {
        // Returns the very stack now in hand, so callers can watch its count change as it is used.
        holder.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** Uses the held item on the top of a stone floor at (x, 63, 0). */
    private static InteractionResult useOnFloor(ServerPlayer user, int x) {
        // The floor is always reset to stone, so a column can be reused. The hit lands on the top
        // face at the block's centre, which puts anything placed at (x + 0.5, 64, 0.5).
        BlockPos floor = new BlockPos(x, 63, 0);
        level.setBlock(floor, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        return user.gameMode.useItemOn(user, level, user.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(x + 0.5, 64, 0.5), Direction.UP, floor, false));
    }

    private static net.minecraft.world.entity.EntityType<?> type(FossilSpecies species) {
        // Each species' entity type is registered under the species id in the mod's namespace.
        return BuiltInRegistries.ENTITY_TYPE.getValue(FossilsRegistry.id(species.id()));
    }

    /** The one entity of the type standing in the column above (x, 0). */
    private static Entity only(int x, net.minecraft.world.entity.EntityType<?> type) {
        // The box covers x to x + 1 and z -1 to 2 between y 60 and 80. Requiring exactly one match
        // also proves nothing was spawned twice, and the list found is printed on failure.
        List<Entity> found = level.getEntities(null, new AABB(x, 60, -1, x + 1, 80, 2)).stream().filter(entity -> entity.getType() == type).toList();
        assertEquals(1, found.size(), found.toString());
        return found.get(0);
    }
}
