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
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.equine.AbstractChestedHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A player's items on creatures, riding, hurts, species traits, meat drops and livestock fear, on creatures from their types. */
class FossilsCreatureUseTest extends ServerTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    @BeforeAll
    static void floor() {
        for (int x = -16; x <= 16; x++) for (int z = -16; z <= 16; z++) level.setBlock(new BlockPos(x, 99, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    @Test
    void itemsTameGrowStuntFeedOrderAndWhip() {
        NativePrehistoricEntity rex = spawn(FossilSpecies.TYRANNOSAURUS, 0, 0);
        use(player, rex, "fossil:scarab_gem");
        assertEquals("It must be weakened below 8 health first.", overlay(player));
        rex.setHealth(5);
        use(player, rex, "fossil:scarab_gem");
        assertTrue(rex.isOwnedBy(player) && rex.getHealth() == rex.getMaxHealth() && player.getMainHandItem().isEmpty());
        use(player, rex, "fossil:whip");
        assertSame(rex, player.getVehicle());
        player.stopRiding();
        NativePrehistoricEntity baby = spawn(FossilSpecies.TRICERATOPS, 4, 0);
        baby.setLifeTicks(30000);
        use(player, baby, "fossil:essence_chicken");
        assertEquals(48000, baby.lifeTicks());
        assertTrue(player.getMainHandItem().is(Items.GLASS_BOTTLE));
        use(player, baby, "fossil:essence_stunted");
        assertTrue(baby.stunted());
        // Wheat seeds feed a herbivore until one feeding tames it; beef gets the herbivore's refusal.
        NativePrehistoricEntity trike = spawn(FossilSpecies.TRICERATOPS, 8, 0);
        trike.setHunger(0);
        for (int i = 0; i < 300 && !trike.isTame(); i++) use(player, trike, "minecraft:wheat_seeds");
        assertTrue(trike.isOwnedBy(player) && trike.hunger() > 0);
        use(player, trike, "minecraft:beef");
        assertEquals(PrehistoricDiet.HERBIVORE.refusal(), overlay(player));
        for (String order : List.of("Follow", "Stay", "Wander")) {
            use(player, trike, BuiltInRegistries.ITEM.getKey(trike.orderItem()).toString());
            assertEquals(trike.getName().getString() + ": " + order, overlay(player));
        }
        ServerPlayer other = TestHost.player(server, "Other");
        use(other, trike, BuiltInRegistries.ITEM.getKey(trike.orderItem()).toString());
        assertEquals("Only the owner can give orders.", overlay(other));
        NativePrehistoricEntity raptor = spawn(FossilSpecies.VELOCIRAPTOR, 12, 0);
        for (int i = 0; i < 300 && !raptor.isTame(); i++) use(player, raptor, "fossil:whip");
        assertTrue(raptor.isOwnedBy(player) && raptor.mood() < 0);
    }

    @Test
    void theOwnerSteersAndJumpsARiddenAdultFromItsSeat() {
        NativePrehistoricEntity rex = spawn(FossilSpecies.TYRANNOSAURUS, 0, -8);
        rex.tame(player);
        use(player, rex, "fossil:whip");
        player.setYRot(0);
        player.zza = 1;
        TestHost.tickUntil(server, () -> rex.getZ() > -6);
        player.zza = 0;
        player.xxa = 1;
        TestHost.tickUntil(server, () -> rex.getX() > 1);
        // The seat is the tyrannosaurus rider anchor of anchor_rest_poses.json, 2.5 above its feet.
        assertEquals(new Vec3(0, 2.5, 0), player.position().subtract(rex.position()));
        player.xxa = 0;
        rex.onPlayerJump(90);
        TestHost.tickUntil(server, () -> rex.getY() > 100.2);
        player.stopRiding();
    }

    @Test
    void anOwnersHitEndsTrustTheWeakFleeAndAKillFeeds() {
        NativePrehistoricEntity trike = spawn(FossilSpecies.TRICERATOPS, -8, 8);
        trike.tame(player);
        trike.setMood(-60);
        player.attack(trike);
        assertFalse(trike.isTame());
        assertEquals(trike.getName().getString() + " no longer trusts you.", overlay(player));
        // A young triceratops (damage 1) hit to half health by an adult velociraptor (damage 2) runs from it.
        NativePrehistoricEntity raptor = spawn(FossilSpecies.VELOCIRAPTOR, -12, 8);
        raptor.setHunger(100);
        NativePrehistoricEntity young = spawn(FossilSpecies.TRICERATOPS, -10, 8);
        young.setLifeTicks(0);
        young.hurtServer(level, level.damageSources().mobAttack(raptor), young.getHealth() - young.getMaxHealth() / 2);
        assertTrue(young.isFleeing());
        TestHost.tickUntil(server, () -> young.distanceTo(raptor) > 5);
        Mob cow = spawn(EntityTypes.COW, -12, 12);
        raptor.setHunger(10);
        cow.hurtServer(level, level.damageSources().mobAttack(raptor), 100);
        assertTrue(raptor.hunger() > 10);
    }

    private static NativePrehistoricEntity spawn(FossilSpecies species, double x, double z) {
        return spawn(FossilsNativeEntities.types().get(species), x, z);
    }

    private static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T mob = type.spawn(level, BlockPos.containing(x, 100, z), EntitySpawnReason.COMMAND);
        mob.snapTo(x, 100, z, 0, 0);
        return mob;
    }

    private static InteractionResult use(ServerPlayer user, Entity mob, String item) {
        user.setItemInHand(HAND, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(item))));
        return user.interactOn(mob, HAND, mob.position());
    }

    private static String overlay(ServerPlayer user) {
        return user.overlayMessages().getLast().getString();
    }
}
