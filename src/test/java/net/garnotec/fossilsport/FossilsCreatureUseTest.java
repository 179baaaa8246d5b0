/*
 * Checks what a player can do to creatures and how they answer, all through the game's own entry
 * points: interactOn, attack, hurtServer and ticking. It covers items on creatures, riding and
 * steering, reactions to hurts, species traits, meat drops and livestock fear. The stone floor is
 * laid once for the class, and clear discards every non-player entity after each test. The shared
 * player persists across tests, and its newest overlay message is what most assertions read.
 * Creatures come from their registered types through spawn. use puts a fresh single item into the
 * main hand before each interaction, so each call spends only that stack.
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
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.AbstractChestedHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A player's items on creatures, riding, hurts, species traits, meat drops and livestock fear, on creatures from their types. */
class FossilsCreatureUseTest extends ServerTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    @BeforeAll
    static void floor() {
        // The floor spans -16 to 16 on both axes at y 99; every spawn in this class lies within
        // it.
        for (int x = -16; x <= 16; x++) for (int z = -16; z <= 16; z++) level.setBlock(new BlockPos(x, 99, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    /** Each test starts with no creatures about. */
    @AfterEach
    void clear() {
        // Players are kept because the shared player is used by every test.
        for (Entity entity : level.getAllEntities()) if (!(entity instanceof ServerPlayer)) entity.discard();
    }

    @Test
    void itemsTameGrowStuntFeedOrderAndWhip() {
        NativePrehistoricEntity rex = spawn(FossilSpecies.TYRANNOSAURUS, 0, 0);
        use(player, rex, "fossil:scarab_gem");
        // A healthy wild rex refuses the gem with this message.
        assertEquals("It must be weakened below 8 health first.", overlay(player));
        // At 5 it is below the 8-health limit named in the refusal.
        rex.setHealth(5);
        use(player, rex, "fossil:scarab_gem");
        // Taming heals it to full and uses up the gem, leaving the hand empty.
        assertTrue(rex.isOwnedBy(player) && rex.getHealth() == rex.getMaxHealth() && player.getMainHandItem().isEmpty());
        // The whip on its owner's tame rex seats the player on it. stopRiding afterwards keeps
        // later uses from being made from the saddle.
        use(player, rex, "fossil:whip");
        assertSame(rex, player.getVehicle());
        player.stopRiding();
        NativePrehistoricEntity baby = spawn(FossilSpecies.TRICERATOPS, 4, 0);
        baby.setLifeTicks(30000);
        // The essence takes the life ticks from 30000 to 48000 and leaves a glass bottle in the
        // hand.
        use(player, baby, "fossil:essence_chicken");
        assertEquals(48000, baby.lifeTicks());
        assertTrue(player.getMainHandItem().is(Items.GLASS_BOTTLE));
        use(player, baby, "fossil:essence_stunted");
        assertTrue(baby.stunted());
        // Wheat seeds feed a herbivore until one feeding tames it; beef gets the herbivore's refusal.
        NativePrehistoricEntity trike = spawn(FossilSpecies.TRICERATOPS, 8, 0);
        // At hunger 0 every seed is eaten. The 300-try bound keeps the loop finite, and the
        // assertion below fails if no feeding ever tamed it.
        trike.setHunger(0);
        for (int i = 0; i < 300 && !trike.isTame(); i++) use(player, trike, "minecraft:wheat_seeds");
        assertTrue(trike.isOwnedBy(player) && trike.hunger() > 0);
        use(player, trike, "minecraft:beef");
        assertEquals(PrehistoricDiet.HERBIVORE.refusal(), overlay(player));
        // Successive uses of the creature's own order item give Follow, Stay and Wander in that
        // order. Each overlay names the creature.
        for (String order : List.of("Follow", "Stay", "Wander")) {
            use(player, trike, BuiltInRegistries.ITEM.getKey(trike.orderItem()).toString());
            assertEquals(trike.getName().getString() + ": " + order, overlay(player));
        }
        ServerPlayer other = TestHost.player(server, "Other");
        use(other, trike, BuiltInRegistries.ITEM.getKey(trike.orderItem()).toString());
        assertEquals("Only the owner can give orders.", overlay(other));
        NativePrehistoricEntity raptor = spawn(FossilSpecies.VELOCIRAPTOR, 12, 0);
        // Whip taming on a wild raptor leaves it owned and with a mood below zero.
        for (int i = 0; i < 300 && !raptor.isTame(); i++) use(player, raptor, "fossil:whip");
        assertTrue(raptor.isOwnedBy(player) && raptor.mood() < 0);
    }

    @Test
    void theOwnerSteersAndJumpsARiddenAdultFromItsSeat() {
        NativePrehistoricEntity rex = spawn(FossilSpecies.TYRANNOSAURUS, 0, -8);
        rex.tame(player);
        use(player, rex, "fossil:whip");
        // With yaw 0 the rider faces +z, so forward input carries the rex from z -8 past -6.
        // Strafe input 1 then moves it toward +x.
        player.setYRot(0);
        player.zza = 1;
        TestHost.tickUntil(server, () -> rex.getZ() > -6);
        player.zza = 0;
        player.xxa = 1;
        TestHost.tickUntil(server, () -> rex.getX() > 1);
        // The seat is the tyrannosaurus rider anchor of anchor_rest_poses.json, 2.5 above its feet.
        assertEquals(new Vec3(0, 2.5, 0), player.position().subtract(rex.position()));
        player.xxa = 0;
        // A jump power of 90 lifts the rex more than 0.2 above the floor top at y 100.
        rex.onPlayerJump(90);
        TestHost.tickUntil(server, () -> rex.getY() > 100.2);
        player.stopRiding();
    }

    @Test
    void anOwnersHitEndsTrustTheWeakFleeAndAKillFeeds() {
        NativePrehistoricEntity trike = spawn(FossilSpecies.TRICERATOPS, -8, 8);
        trike.tame(player);
        // With the mood at -60, the owner's hit untames the triceratops.
        trike.setMood(-60);
        player.attack(trike);
        assertFalse(trike.isTame());
        assertEquals(trike.getName().getString() + " no longer trusts you.", overlay(player));
        // A young triceratops (damage 1) hit to half health by an adult velociraptor (damage 2) runs from it.
        NativePrehistoricEntity raptor = spawn(FossilSpecies.VELOCIRAPTOR, -12, 8);
        raptor.setHunger(100);
        NativePrehistoricEntity young = spawn(FossilSpecies.TRICERATOPS, -10, 8);
        young.setLifeTicks(0);
        // The damage equals current health minus half the maximum, so it leaves exactly half its
        // health. The source names the raptor as attacker.
        young.hurtServer(level, level.damageSources().mobAttack(raptor), young.getHealth() - young.getMaxHealth() / 2);
        assertTrue(young.isFleeing());
        // The young one starts 2 blocks from the raptor and must open the gap past 5.
        TestHost.tickUntil(server, () -> young.distanceTo(raptor) > 5);
        var cow = spawn(EntityTypes.COW, -12, 12);
        raptor.setHunger(10);
        // 100 damage credited to the raptor kills the cow. The raptor's hunger rising above 10
        // shows the kill fed it.
        cow.hurtServer(level, level.damageSources().mobAttack(raptor), 100);
        assertTrue(raptor.hunger() > 10);
    }

    @Test
    void dodoGlidesMammothRegrowsFurMegalaniaPoisonsQuaggaRidesAndBreeds() {
        NativePrehistoricEntity dodo = spawn(FossilSpecies.DODO, 8, 8);
        dodo.snapTo(8.5, 105, 8.5);
        dodo.setDeltaMovement(0, -1, 0);
        dodo.fallDistance = 5;
        server.tickServer();
        // One tick after falling at 1 block per tick, the dodo's fall has slowed past -0.7 and its
        // fall distance is cleared.
        assertTrue(dodo.getDeltaMovement().y > -0.7 && dodo.fallDistance == 0);
        // causeFallDamage returns false, so even a 20-block fall does not hurt it.
        assertFalse(dodo.causeFallDamage(20, 1, level.damageSources().fall()));
        NativeMammalEntity mammoth = spawn(FossilsMammals.MAMMOTH, 12, 8);
        use(player, mammoth, "minecraft:shears");
        // The fur drop is looked for among item entities within one block of the mammoth's box.
        assertTrue(mammoth.sheared() && level.getEntitiesOfClass(ItemEntity.class, mammoth.getBoundingBox().inflate(1)).stream()
                .anyMatch(item -> BuiltInRegistries.ITEM.getKey(item.getItem().getItem()).getPath().equals("fur_mammoth")));
        for (int i = 0; i < 300 && mammoth.sheared(); i++) {
            // Hunger is reset to 0 before every feeding so each seed is eaten. Up to 300 feedings
            // are allowed before the fur must regrow.
            mammoth.setHunger(0);
            use(player, mammoth, "minecraft:wheat_seeds");
        }
        assertFalse(mammoth.sheared());
        NativePrehistoricEntity megalania = spawn(FossilSpecies.MEGALANIA, 12, 12);
        var wolf = spawn(EntityTypes.WOLF, 13, 12);
        megalania.setHunger(100);
        // The target is set directly on a megalania fed to 100; the wolf is 1 block away.
        megalania.setTarget(wolf);
        TestHost.tickUntil(server, () -> wolf.hasEffect(MobEffects.POISON));
        NativeQuaggaEntity quagga = spawn(FossilsMammals.QUAGGA, 4, 12);
        // As a chested horse the quagga takes the vanilla horse paths for mounting, taming and
        // mating used below.
        assertInstanceOf(AbstractChestedHorse.class, quagga);
        player.setItemInHand(HAND, ItemStack.EMPTY);
        player.interactOn(quagga, HAND, quagga.position());
        assertSame(quagga, player.getVehicle());
        player.stopRiding();
        NativeQuaggaEntity mate = spawn(FossilsMammals.QUAGGA, 6, 12);
        // Both parents are tamed and fed wheat. They can then mate with each other but not with a
        // wolf.
        for (NativeQuaggaEntity parent : List.of(quagga, mate)) {
            parent.setTamed(true);
            use(player, parent, "minecraft:wheat");
        }
        assertTrue(quagga.canMate(mate) && !quagga.canMate(wolf));
    }

    @Test
    void aKilledCreatureDropsMeatByAgeCookedWhenBurning() {
        // A day-old triceratops drops one raw meat; a burning adult (two days) drops two cooked.
        NativePrehistoricEntity young = spawn(FossilSpecies.TRICERATOPS, -8, -8);
        young.setLifeTicks(30000);
        NativePrehistoricEntity adult = spawn(FossilSpecies.TRICERATOPS, 8, -8);
        adult.igniteForSeconds(5);
        // Player-attack damage of 1000 kills each outright. Their 16-block gap keeps the two drops
        // apart for drop.
        for (NativePrehistoricEntity mob : List.of(young, adult)) mob.hurtServer(level, level.damageSources().playerAttack(player), 1000);
        assertEquals(List.of("fossil:meat_triceratops x1", "fossil:cooked_triceratops x2"), List.of(drop(young), drop(adult)));
    }

    @Test
    void aCowFleesAWildMeatEaterWhileLivestockFearIsOn() throws IOException {
        NativePrehistoricEntity raptor = spawn(FossilSpecies.VELOCIRAPTOR, 0, 8);
        // Order 2 keeps the raptor in place, so only the cow's movement is measured.
        raptor.setOrder(2);
        raptor.setHunger(100); // fed, so it does not hunt the cow
        var cow = spawn(EntityTypes.COW, 2, 8);
        Path config = FabricLoader.getInstance().getConfigDir().resolve("fossil-care.json");
        try {
            Files.writeString(config, "{\"animalsFearDinos\":false}");
            // The reload makes the false setting take effect before the cow is watched.
            server.reloadResources(List.of());
            assertStays(cow);
            // With the file deleted, the reload restores the defaults. The cow then flees from 2
            // blocks to beyond 6.
            Files.delete(config);
            server.reloadResources(List.of());
            TestHost.tickUntil(server, () -> cow.distanceTo(raptor) > 6);
            // Stopping its path first means the stay check measures fear only. A raptor tamed by
            // the player no longer frightens it.
            cow.getNavigation().stop();
            raptor.tame(player);
            assertStays(cow);
        } finally {
            Files.deleteIfExists(config);
        }
    }

    /** Once it has slowed down, the mob keeps its place. */
    private static void assertStays(Entity mob) {
        // Twenty ticks let any motion die down. Then 40 more ticks must move the mob less than
        // 0.01 blocks.
        for (int tick = 0; tick < 20; tick++) server.tickServer();
        Vec3 start = mob.position();
        for (int tick = 0; tick < 40; tick++) server.tickServer();
        assertTrue(start.distanceTo(mob.position()) < 0.01);
    }

    private static String drop(Entity mob) {
        // getFirst throws if no item dropped within a block of the mob.
        ItemStack stack = level.getEntitiesOfClass(ItemEntity.class, mob.getBoundingBox().inflate(1)).getFirst().getItem();
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount();
    }

    private static NativePrehistoricEntity spawn(FossilSpecies species, double x, double z) {
        return spawn(FossilsNativeEntities.types().get(species), x, z);
    }

    private static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        // type.spawn places the mob at the block holding the point. snapTo then moves it to the
        // exact coordinates with zero yaw and pitch.
        T mob = type.spawn(level, BlockPos.containing(x, 100, z), EntitySpawnReason.COMMAND);
        mob.snapTo(x, 100, z, 0, 0);
        return mob;
    }

    private static void use(ServerPlayer user, Entity mob, String item) {
        user.setItemInHand(HAND, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(item))));
        user.interactOn(mob, HAND, mob.position());
    }

    private static String overlay(ServerPlayer user) {
        // getLast throws when the player has no overlay message yet.
        return user.overlayMessages().getLast().getString();
    }
}
