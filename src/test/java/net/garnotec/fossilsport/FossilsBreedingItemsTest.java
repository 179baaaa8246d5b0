/*
 * Checks the breeding items on a live server: eggs, syringes and mob buckets are used through the
 * player's game mode or interactOn, and the test then looks at what appeared in the level. Every
 * test takes a snapshot of level.getAllEntities() first, and added() later returns only the
 * entities that arrived since that snapshot. The level, player and server are shared statics, so
 * each test builds its own floor with stand at a different x (0, 20, 40, 60, 80). The syringe test
 * writes a care config and reloads resources before it starts, then deletes the file and reloads
 * again in finally, so later tests run with the default duration.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Bird eggs thrown, vanilla revival eggs, embryos carried to birth, mob buckets and fish laying eggs, each from the player or the level. */
class FossilsBreedingItemsTest extends ServerTest {
    /**
     * Every item in these tests is held and used in the main hand.
     */
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    @Test
    void thrownBirdEggsHatchWhereTheyLand() {
        // There is no water here, so the player stands at y 63 on the stone and looks straight
        // down, and thrown eggs land right below.
        stand(0, false);
        // A single egg_item_ egg must hatch exactly once, and the mob it hatches is owned by the
        // player who threw it.
        List<Mob> hatched = throwEggs("egg_item_dodo", 1);
        assertEquals(1, hatched.size());
        assertTrue(assertInstanceOf(NativePrehistoricEntity.class, hatched.getFirst()).isOwnedBy(player));
        // An ordinary egg hatches one time in eight.
        int ordinary = throwEggs("egg_dodo", 64).size();
        // At one in eight, 64 eggs give about 8 hatchlings; the check only rules out none and all,
        // so random variation cannot fail it.
        assertTrue(ordinary > 0 && ordinary < 64, "hatched " + ordinary);
    }

    @Test
    void vanillaRevivalEggsHatchABabyBirdAndReleaseAFish() {
        stand(20, true);
        List<Mob> hatched = throwEggs("egg_item_chicken", 1);
        assertEquals(EntityTypes.CHICKEN, hatched.getFirst().getType());
        assertTrue(hatched.getFirst().isBaby());
        // The snapshot is taken after the chicken test, so added(before) below holds only what the
        // cod egg released.
        Set<Entity> before = Set.copyOf(level.getAllEntities());
        player.setItemInHand(HAND, new ItemStack(item("egg_item_cod")));
        assertEquals(InteractionResult.SUCCESS, player.gameMode.useItem(player, level, player.getMainHandItem(), HAND));
        assertEquals(EntityTypes.COD, added(before).getFirst().getType());
        assertTrue(player.getMainHandItem().isEmpty());
    }

    @Test
    void aSyringeMakesTheHostCarryTheEmbryoToBirth() throws Exception {
        // pregnancyDuration 100 matches the 100-tick loops below, so birth falls inside them;
        // reloadResources makes the server read the file.
        Path care = FabricLoader.getInstance().getConfigDir().resolve("fossil-care.json");
        Files.writeString(care, "{\"pregnancyDuration\":100}");
        try {
            server.reloadResources(List.of());
            stand(40, false);
            Animal cow = spawn(EntityTypes.COW);
            player.setItemInHand(HAND, new ItemStack(item("syringe_pig"), 2));
            assertEquals(InteractionResult.SUCCESS, player.interactOn(cow, HAND, cow.position()));
            assertEquals(1, player.getMainHandItem().getCount());
            // Later asserts read this same object after the ticks, including active() turning
            // false once the birth happens.
            FossilsPregnancy pregnancy = FossilsPregnancy.of(cow);
            assertEquals("minecraft:pig", pregnancy.embryo());
            // Refused: a host already carrying, a baby host, a host that is no vanilla mammal; the syringe is kept.
            Animal baby = spawn(EntityTypes.COW);
            baby.setBaby(true);
            List<String> refusals = List.of("This animal already carries an embryo.", "Choose an adult host.", "This animal cannot carry an embryo.");
            List<Animal> hosts = List.of(cow, baby, spawn(EntityTypes.CHICKEN));
            // hosts and refusals are parallel lists. The cow now fails only because it already
            // carries, and each refusal is read from the player's latest overlay message.
            for (int i = 0; i < 3; i++) {
                assertEquals(InteractionResult.FAIL, player.interactOn(hosts.get(i), HAND, cow.position()));
                assertEquals(refusals.get(i), player.overlayMessages().getLast().getString());
            }
            assertEquals(1, player.getMainHandItem().getCount());
            // The state saves and loads.
            TagValueOutput saved = TagValueOutput.createWithoutContext();
            handler(cow, "fossils$savePregnancy", saved);
            Animal loaded = EntityTypes.COW.create(level, EntitySpawnReason.LOAD);
            handler(loaded, "fossils$loadPregnancy", TagValueInput.create(saved.buildResult()));
            assertEquals(List.of(pregnancy.embryo(), pregnancy.progress(), pregnancy.birthId()),
                    List.of(FossilsPregnancy.of(loaded).embryo(), FossilsPregnancy.of(loaded).progress(), FossilsPregnancy.of(loaded).birthId()));
            // Each aiStep carries the embryo on; at the configured duration one piglet is born under the birth id.
            var birth = pregnancy.birthId();
            Set<Entity> before = Set.copyOf(level.getAllEntities());
            for (int tick = 0; tick < 100; tick++) {
                cow.aiStep();
                handler(cow, "fossils$tickPregnancy");
            }
            List<Entity> born = added(before);
            assertEquals(1, born.size());
            assertEquals(EntityTypes.PIG, born.getFirst().getType());
            assertEquals(birth, born.getFirst().getUUID());
            assertTrue(((Mob) born.getFirst()).isBaby());
            // The ledger keyed by the birth id records the cow as the host.
            assertEquals(cow.getUUID(), FossilsBirthLedger.get(level).find(birth).host());
            assertFalse(pregnancy.active());
            // A revived mammal's syringe gives that creature.
            player.setItemInHand(HAND, new ItemStack(item("syringe_mammoth")));
            player.interactOn(cow, HAND, cow.position());
            before = Set.copyOf(level.getAllEntities());
            for (int tick = 0; tick < 100; tick++) handler(cow, "fossils$tickPregnancy");
            assertEquals(BuiltInRegistries.ENTITY_TYPE.getValue(FossilsRegistry.id("mammoth")), added(before).getFirst().getType());
        } finally {
            // Runs even when an assert fails, so the short duration cannot reach other tests.
            Files.deleteIfExists(care);
            server.reloadResources(List.of());
        }
    }

    @Test
    void bucketsCarryASwimmerAndReleaseIt() {
        stand(60, true);
        // spawn puts the fish three blocks ahead of the player, inside the pool.
        NativeFishEntity fish = spawn(FossilsFish.types().get(FossilSpecies.COELACANTH));
        player.setItemInHand(HAND, new ItemStack(Items.WATER_BUCKET));
        // The water bucket takes the fish: the fish is removed and the bucket now in hand stores
        // its species under FossilSpecies. getStringOr falls back to "", so a missing key fails
        // the check.
        assertEquals(InteractionResult.SUCCESS, player.interactOn(fish, HAND, fish.position()));
        assertTrue(fish.isRemoved());
        ItemStack fishBucket = player.getMainHandItem();
        assertEquals("coelacanth", fishBucket.get(DataComponents.BUCKET_ENTITY_DATA).copyTag().getStringOr("FossilSpecies", ""));
        NativePrehistoricEntity swimmer = spawn(FossilsSwimmers.types().get(FossilSpecies.PLESIOSAURUS));
        swimmer.assignOwner(player);
        swimmer.setLifeTicks(1234);
        player.setItemInHand(HAND, new ItemStack(Items.WATER_BUCKET));
        player.interactOn(swimmer, HAND, swimmer.position());
        // The plesiosaurus bucket is copied as a template; every tampered stack below is built
        // from a fresh copy of its tag.
        ItemStack bucket = player.getMainHandItem().copy();
        // A tampered payload is refused and nothing spawns.
        Set<Entity> before = Set.copyOf(level.getAllEntities());
        // Each key is changed alone: the species is swapped for the fish species coelacanth, and
        // the other keys are set to 101.
        for (String key : new String[] {"FossilSpecies", "Mood", "Gender", "Owner"}) {
            CompoundTag tag = bucket.get(DataComponents.BUCKET_ENTITY_DATA).copyTag();
            if (key.equals("FossilSpecies")) tag.putString(key, "coelacanth");
            else tag.putInt(key, 101);
            ItemStack tampered = bucket.copy();
            tampered.set(DataComponents.BUCKET_ENTITY_DATA, CustomData.of(tag));
            player.setItemInHand(HAND, tampered);
            // The key is passed as the assert message, so a failure names the field that was let
            // through.
            assertEquals(InteractionResult.FAIL, player.gameMode.useItem(player, level, tampered, HAND), key);
        }
        // None of the four refused uses added an entity.
        assertEquals(before, Set.copyOf(level.getAllEntities()));
        player.setItemInHand(HAND, bucket);
        assertEquals(InteractionResult.SUCCESS, player.gameMode.useItem(player, level, bucket, HAND));
        var released = assertInstanceOf(NativePrehistoricEntity.class, added(before).getFirst());
        // The released swimmer keeps its type, its 1234 life ticks and its owner, and the hand
        // goes back to an empty bucket.
        assertEquals(List.of(swimmer.getType(), 1234, true), List.of(released.getType(), released.lifeTicks(), released.isOwnedBy(player)));
        assertTrue(player.getMainHandItem().is(Items.BUCKET));
        // A dispenser releases a stack of one into the block in front of it.
        BlockSource dispenser = new BlockSource(level, new BlockPos(60, 66, 3), Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, Direction.DOWN), null);
        before = Set.copyOf(level.getAllEntities());
        ItemStack two = fishBucket.copyWithCount(2);
        // assertSame shows that the stack of two comes back as the same object. Since
        // added(before) is checked only after the stack of one, its first entry is the coelacanth
        // from that single bucket.
        assertSame(two, DispenserBlock.getDispenseMethod(two).dispense(dispenser, two));
        assertTrue(DispenserBlock.getDispenseMethod(fishBucket).dispense(dispenser, fishBucket).is(Items.BUCKET));
        assertEquals(fish.getType(), added(before).getFirst().getType());
    }

    @Test
    void twoAdultFishInWaterLayTheirSpeciesEgg() {
        stand(80, true);
        // Each fish is loaded from this tag with LOAD, so it starts with an egg cooldown of 20;
        // the two are placed one block apart at y 64 in the pool.
        CompoundTag saved = new CompoundTag();
        saved.putString("id", "fossil:coelacanth");
        saved.putInt("AbsoluteEggCooldown", 20);
        List<NativeFishEntity> pair = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            var fish = (NativeFishEntity) EntityType.create(TagValueInput.create(saved), level, EntitySpawnReason.LOAD).orElseThrow();
            fish.snapTo(80.5 + i, 64, 3.5, 0, 0);
            level.addFreshEntity(fish);
            pair.add(fish);
        }
        Item egg = FossilsRegistry.egg(FossilSpecies.COELACANTH);
        // After 10 ticks, fewer than the 20 of the cooldown, no item entity exists anywhere in the
        // level.
        for (int tick = 0; tick < 10; tick++) server.tickServer();
        assertTrue(level.getAllEntities().stream().noneMatch(ItemEntity.class::isInstance));
        TestHost.tickUntil(server, () -> level.getAllEntities().stream().anyMatch(entity -> entity instanceof ItemEntity item && item.getItem().is(egg)));
        // After laying, both fish have a cooldown of at least 47000.
        assertTrue(pair.get(0).eggCooldown() >= 47000 && pair.get(1).eggCooldown() >= 47000);
    }

    /** The player stands over a stone floor at x, looking down; with water, a pool 2 deep lies under it. */
    private static void stand(int x, boolean water) {
        // Stone covers x-1..x+2 and z -1..5 at y 62, and with water y 63 and 64 are filled above
        // it, so the pool is 2 deep.
        for (int dx = -1; dx <= 2; dx++) for (int dz = -1; dz <= 5; dz++) {
            level.setBlock(new BlockPos(x + dx, 62, dz), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            for (int y = 63; y <= 64 && water; y++) level.setBlock(new BlockPos(x + dx, y, dz), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        }
        // Pitch 90 makes the player look straight down; with water the player stands at y 65 just
        // above the pool.
        player.snapTo(x + 0.5, water ? 65 : 63, 0.5, 0, 90);
    }

    private static <T extends Entity> T spawn(EntityType<T> type) {
        // NATURAL reason; the entity is placed three blocks further along z at y 64, which is in
        // the pool when there is water.
        T entity = type.create(level, EntitySpawnReason.NATURAL);
        entity.snapTo(player.getX(), 64, player.getZ() + 3, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Throws eggs of the item one by one and gives the mobs that came out once every egg has landed. */
    private static List<Mob> throwEggs(String id, int count) {
        Set<Entity> before = Set.copyOf(level.getAllEntities());
        for (int i = 0; i < count; i++) {
            // Each throw gets a fresh stack of one, so the hand is never empty when useItem is
            // called.
            player.setItemInHand(HAND, new ItemStack(item(id)));
            player.gameMode.useItem(player, level, player.getMainHandItem(), HAND);
        }
        // The method waits until no thrown bird egg remains, so every egg has landed before the
        // new mobs are collected.
        TestHost.tickUntil(server, () -> level.getAllEntities().stream().noneMatch(NativeThrownBirdEgg.class::isInstance));
        return added(before).stream().filter(Mob.class::isInstance).map(Mob.class::cast).toList();
    }

    private static List<Entity> added(Set<Entity> before) {
        // Entities are matched by identity against the snapshot; item entities are always left
        // out, so drops never count as spawns.
        return level.getAllEntities().stream().filter(entity -> !before.contains(entity) && !(entity instanceof ItemEntity)).toList();
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.getValue(FossilsRegistry.id(id));
    }

    /** Calls MammalPregnancyMixin's handler on the animal, as its injection into Animal would. */
    private static void handler(Animal animal, String name, Object... arguments) throws Exception {
        // Every declared Animal method with that name is invoked, with a non-cancellable
        // CallbackInfo added as the last argument. A name that matches nothing calls nothing and
        // throws nothing.
        for (var method : Animal.class.getDeclaredMethods()) if (method.getName().equals(name)) {
            method.setAccessible(true);
            Object[] withInfo = java.util.Arrays.copyOf(arguments, arguments.length + 1);
            withInfo[arguments.length] = new CallbackInfo(name, false);
            method.invoke(animal, withInfo);
        }
    }
}
