/*
 * Drives the Anu lair blocks and guards, the ancient sword and javelins, the laser pointer, the
 * stone tablet and the culture vat failure through the real use, attack and tick paths of the
 * shared level and player. Each test works on its own x range so blocks placed by one do not touch
 * another. The helpers spawn a mob standing on a freshly placed stone block at y 64, find the
 * single entity of a class, and hold an item for a number of ticks before letting go. clear runs
 * after every test, and once in the middle of one, discarding every entity except the shared
 * player and restoring the player's inventory, game mode, health and fire state, because that
 * player is reused by later tests.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.garnotec.ServerTest;
import net.garnotec.fossilsport.mixin.FelineLaserMixin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The Anu lair's traps and guards, the ancient sword and javelins, the laser pointer, the stone tablet and the vat's failuresaurus. */
class FossilsEquipmentTest extends ServerTest {
    @AfterEach
    void clear() {
        // The shared player is kept; every other entity, including item drops and projectiles, is
        // discarded.
        level.getAllEntities().stream().filter(entity -> entity != player).forEach(Entity::discard);
        // Ends any item still in use, such as a laser pointer or javelin being drawn, before the
        // inventory is cleared.
        player.stopUsingItem();
        player.getInventory().clearContent();
        player.setGameMode(GameType.SURVIVAL);
        player.setHealth(player.getMaxHealth());
        player.clearFire();
    }

    @Test
    void anubiteStatueWakesAnAnubiteAndFakeObsidianAgesAway() throws IOException {
        BlockPos statue = new BlockPos(0, 64, 0);
        // The player stands on stone two blocks away; the stone under the statue's north neighbour
        // gives the woken Anubite ground to appear on.
        player.snapTo(2.5, 64, 2.5);
        level.setBlockAndUpdate(new BlockPos(2, 63, 2), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(statue.north().below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(statue, FossilsAnu.ANUBITE_STATUE.defaultBlockState());
        // With default config a single tick turns the statue into air and leaves exactly one
        // Anubite, one block north of it.
        level.tick();
        assertTrue(level.getBlockState(statue).isAir());
        assertEquals(statue.north(), only(Anubite.class).blockPosition());
        // With the cooldown on, the statue stays: it goes out, wakes no other Anubite until its cooldown ends, then lights.
        Path config = FabricLoader.getInstance().getConfigDir().resolve("fossil-anu.json");
        Files.writeString(config, "{\"anubiteHasCooldown\":true,\"anubiteCooldown\":3}");
        server.reloadResources(List.of());
        try {
            level.setBlockAndUpdate(statue, FossilsAnu.ANUBITE_STATUE.defaultBlockState());
            level.tick();
            assertFalse(level.getBlockState(statue).getValue(AnubiteStatueBlock.LIT));
            // Two more ticks make three in all, matching anubiteCooldown 3.
            level.tick();
            level.tick();
            assertTrue(level.getBlockState(statue).getValue(AnubiteStatueBlock.LIT));
            // The first Anubite is still present, since clear has not yet run, so a count of 2
            // means this statue woke exactly one.
            assertEquals(2, level.getAllEntities().stream().filter(Anubite.class::isInstance).count());
        } finally {
            Files.writeString(config, "{}");
            server.reloadResources(List.of());
            Files.delete(config);
        }
        // Clears both Anubites before the obsidian check.
        clear();
        BlockPos obsidian = new BlockPos(0, 70, 0);
        level.setBlockAndUpdate(obsidian, FossilsAnu.FAKE_OBSIDIAN.defaultBlockState());
        // Up to 20,000 ticks, stopping as soon as the block is air; the bound fails the test
        // rather than hanging it if the block never goes.
        for (int i = 0; i < 20_000 && !level.getBlockState(obsidian).isAir(); i++) level.tick();
        assertTrue(level.getBlockState(obsidian).isAir());
    }

    @Test
    void sentryPiglinAndAnubiteAttackThePlayer() {
        player.snapTo(20.5, 64, 0.5);
        level.setBlockAndUpdate(new BlockPos(20, 63, 0), Blocks.STONE.defaultBlockState());
        // Each guard spawns one block east of the player; health is read again per guard, since
        // the player is not healed in between.
        for (EntityType<? extends Monster> type : List.of(FossilsAnu.SENTRY_PIGLIN, FossilsAnu.ANUBITE)) {
            Monster guard = spawn(type, 21.5, 0.5);
            float health = player.getHealth();
            // Up to 200 ticks, ending at the first tick that lowers the player's health.
            for (int i = 0; i < 200 && player.getHealth() == health; i++) level.tick();
            assertSame(player, guard.getTarget());
            assertTrue(player.getHealth() < health, type.toString());
            guard.discard();
        }
        // The Anubite sets what it hits on fire.
        assertTrue(player.isOnFire());
    }

    @Test
    void ancientSwordCallsAFriendlyPiglinFromAPigAndStrikes() {
        player.snapTo(40.5, 64, 0.5);
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(FossilsEquipment.HELMET));
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(BuiltInRegistries.ITEM.getValue(FossilsRegistry.id("ancient_sword"))));
        Entity pig = spawn(EntityTypes.PIG, 41.5, 0.5);
        Entity cow = spawn(EntityTypes.COW, 42.5, 0.5);
        // One hit on the pig removes it and puts a piglin owned by the player at the pig's exact
        // position.
        player.attack(pig);
        assertTrue(pig.isRemoved());
        NativeFriendlyPiglin ally = only(NativeFriendlyPiglin.class);
        assertTrue(ally.isOwnedBy(player));
        assertEquals(pig.position(), ally.position());
        assertTrue(player.systemMessages().contains(NativeFriendlyPiglin.SUMMONED));
        // The bolt spares its cause and what the cause owns.
        NativeAncientLightning bolt = only(NativeAncientLightning.class);
        // One tick lets the bolt strike; its hit list holds only the cow, not the attacking player
        // nor the piglin that player owns.
        level.tick();
        assertEquals(List.of(cow), bolt.getHitEntities().toList());
    }

    @Test
    void javelinIsThrownHitsAMobAndIsPickedUp() {
        // Stone floor for x 60 to 69 under the flight path; the block at x 70, y 65 is a wall for
        // the later level throw.
        for (int x = 60; x < 70; x++) level.setBlockAndUpdate(new BlockPos(x, 63, 0), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(70, 65, 0), Blocks.STONE.defaultBlockState());
        // Yaw -90 faces +x, and pitch 25 aims down toward the pig standing two blocks ahead.
        player.snapTo(60.5, 64, 0.5, -90, 25);
        ItemStack javelins = new ItemStack(FossilsEquipment.JAVELINS.get(JavelinItem.Kind.IRON), 2);
        // Vanilla damage, which the javelin's wear falls back to, reads the same without the durability mixin.
        javelins.set(DataComponents.DAMAGE, 5);
        // Punch is what should push the pig along +x when the javelin hits, checked after the
        // ticks below.
        javelins.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.PUNCH), 1);
        // Released at once there is too little power: nothing is thrown.
        release(javelins, 0);
        assertTrue(none(NativeJavelin.class));
        Mob pig = spawn(EntityTypes.PIG, 62.5, 0.5);
        // Twenty ticks of draw are enough power; one javelin leaves the stack of two.
        release(javelins, 20);
        assertEquals(1, javelins.getCount());
        NativeJavelin javelin = only(NativeJavelin.class);
        // An iron javelin is thrown with base damage 3.0.
        assertEquals(3.0, javelin.getBaseDamage());
        for (int i = 0; i < 5; i++) level.tick();
        assertTrue(pig.getHealth() < pig.getMaxHealth());
        assertTrue(pig.getDeltaMovement().x > 0, "punched away");
        assertTrue(javelin.isInGround());
        TagValueOutput saved = TagValueOutput.createWithoutContext();
        javelin.saveWithoutId(saved);
        // Expected 30 − 5 − 1 = 24 under the key Damage; if the key were missing it would read 0
        // and fail.
        assertEquals(30 - 5 - 1, saved.buildResult().getIntOr("Damage", 0));
        // The picked-up stack's wear (30 less that) goes through setDamageValue, which only the durability mixin routes.
        javelin.playerTouch(player);
        assertTrue(javelin.isRemoved());
        // One javelin left in the stack plus the one picked up gives 2 of the iron kind across the
        // inventory.
        assertEquals(2, player.getInventory().countItem(FossilsEquipment.JAVELINS.get(JavelinItem.Kind.IRON)));
        // An ancient javelin strikes lightning where it sticks, three times in ten.
        player.setGameMode(GameType.CREATIVE);
        // At pitch 0 from eye height (about y 65.6) the javelin flies level into the stone at x
        // 70, y 65, where it sticks.
        player.setXRot(0);
        ItemStack ancient = new ItemStack(FossilsEquipment.JAVELINS.get(JavelinItem.Kind.ANCIENT));
        // Sixty rounds at three in ten leave the odds of no bolt at all about 0.7^60, roughly 5 ×
        // 10^-10.
        for (int i = 0; i < 60 && none(LightningBolt.class); i++) {
            release(ancient, 20);
            for (int t = 0; t < 5; t++) level.tick();
        }
        assertFalse(none(LightningBolt.class));
    }

    @Test
    void laserPointIsTargetedByCatsAndCreatures() throws ReflectiveOperationException {
        for (int x = 80; x < 90; x++) for (int z = 0; z < 3; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        // Pitch 45 aims at the floor a short way east, where the point lands.
        player.snapTo(80.5, 64, 0.5, -90, 45);
        ItemStack pointer = new ItemStack(FossilsLaser.POINTER);
        player.setItemSlot(EquipmentSlot.MAINHAND, pointer);
        player.gameMode.useItem(player, level, pointer, InteractionHand.MAIN_HAND);
        level.tick();
        NativeLaserPoint point = only(NativeLaserPoint.class);
        // 64.05 is 0.05 above the top face of the stone floor at y 63.
        assertEquals(64.05, point.getY(), 1e-6);
        // The stand-in applies no injections: a mob of the cat's type carrying FelineLaserMixin, whose handler runs at the
        // tail of registerGoals as its injection would.
        var handler = FelineLaserMixin.class.getDeclaredMethod("fossil$laserTarget", CallbackInfo.class);
        handler.setAccessible(true);
        // The anonymous subclass's registerGoals invokes the handler, so the laser-targeting goal
        // is added when the mob's goals are registered.
        Mob cat = new FelineLaserMixin(EntityTypes.CAT, level) {
            @Override protected void registerGoals() {
                try {
                    // The CallbackInfo is named registerGoals and not cancellable, as a tail
                    // injection would receive.
                    handler.invoke(this, new CallbackInfo("registerGoals", false));
                } catch (ReflectiveOperationException error) {
                    throw new AssertionError(error);
                }
            }
        };
        // The cat stands two blocks on one side of the point and the Protoceratops two blocks on
        // the other.
        cat.snapTo(point.getX() + 2, 64, 1.5);
        level.addFreshEntity(cat);
        Mob creature = spawn(FossilsNativeEntities.PROTOCERATOPS, point.getX() - 2, 1.5);
        // Up to 200 ticks, ending once both mobs have picked a target.
        for (int i = 0; i < 200 && (cat.getTarget() == null || creature.getTarget() == null); i++) level.tick();
        assertSame(point, cat.getTarget());
        assertSame(point, creature.getTarget());
        // Letting go of the pointer removes the point entity.
        player.releaseUsingItem();
        assertTrue(point.isRemoved());
    }

    @Test
    void stoneTabletHangsAndDropsAndTheVatsFailuresaurusAttacks() {
        BlockPos wall = new BlockPos(100, 64, 0);
        level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        player.snapTo(100.5, 64, 2.5);
        ItemStack tablets = new ItemStack(FossilsRegistry.CATALOGUE_ITEMS.get("stone_tablet"), 2);
        player.setItemSlot(EquipmentSlot.MAINHAND, tablets);
        // Using the tablet on the wall's south face hangs it facing south and takes one from the
        // stack of two.
        player.gameMode.useItemOn(player, level, tablets, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(wall), Direction.SOUTH, wall, false));
        NativeStoneTablet tablet = only(NativeStoneTablet.class);
        assertEquals(NativeStoneTablet.Variant.SOCIAL, tablet.variant());
        assertEquals(Direction.SOUTH, tablet.getDirection());
        assertEquals(1, tablets.getCount());
        player.attack(tablet);
        assertTrue(tablet.isRemoved());
        // Breaking the tablet drops exactly one item entity of the tablet item.
        assertSame(tablets.getItem(), only(ItemEntity.class).getItem().getItem());
        // Hung facing east, it still faces east once saved and loaded.
        player.gameMode.useItemOn(player, level, tablets, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(wall), Direction.EAST, wall, false));
        TagValueOutput hung = TagValueOutput.createWithoutContext();
        only(NativeStoneTablet.class).save(hung);
        // The hung tablet is saved, loaded back as a new entity and keeps facing east.
        assertEquals(Direction.EAST, EntityType.create(TagValueInput.create(hung.buildResult()), level, EntitySpawnReason.LOAD).orElseThrow().getDirection());
        // A vat saved with a pending failure shatters on its next tick and a failuresaurus crawls out.
        BlockPos vat = new BlockPos(101, 64, 1);
        // A 6 by 5 stone floor around the vat gives the failuresaurus ground to walk to the
        // player.
        for (BlockPos floor : BlockPos.betweenClosed(98, 63, 0, 103, 63, 4)) level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(vat, FossilsRegistry.CULTURE_VAT.defaultBlockState());
        TagValueOutput saved = TagValueOutput.createWithoutContext();
        saved.putInt("MachineSchema", 2);
        saved.putBoolean("FailurePending", true);
        saved.store("ProcessingInput", ItemStack.CODEC, new ItemStack(FossilsRegistry.dna(FossilSpecies.TRICERATOPS)));
        // The tag marks a failure as pending with triceratops DNA in processing; loading it into
        // the vat's block entity sets up the shatter on the next tick.
        level.getBlockEntity(vat).loadWithComponents(TagValueInput.create(saved.buildResult()));
        level.tick();
        assertTrue(level.getBlockState(vat).isAir());
        NativeFailuresaurus failure = only(NativeFailuresaurus.class);
        float health = player.getHealth();
        // Up to 200 ticks, ending at the first hit on the player.
        for (int i = 0; i < 200 && player.getHealth() == health; i++) level.tick();
        assertSame(player, failure.getTarget());
        assertTrue(player.getHealth() < health);
    }

    /** Uses the stack in the main hand for the ticks, then lets go. */
    private static void release(ItemStack stack, int ticks) {
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        // useItem starts the hold; the ticks count toward the draw, and releaseUsingItem fires
        // whatever the item does on release.
        player.gameMode.useItem(player, level, stack, InteractionHand.MAIN_HAND);
        for (int i = 0; i < ticks; i++) level.tick();
        player.releaseUsingItem();
    }

    /** A mob of the type standing on the ground at y 64. */
    private static <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        T mob = type.create(level, EntitySpawnReason.COMMAND);
        mob.snapTo(x, 64, z);
        // BlockPos.containing floors the coordinates, so stone goes directly under the mob's
        // block; a mob off the whole-block grid still lands on it.
        level.setBlockAndUpdate(BlockPos.containing(x, 63, z), Blocks.STONE.defaultBlockState());
        level.addFreshEntity(mob);
        return mob;
    }

    private static <T> T only(Class<T> type) {
        // Every entity in the level is scanned, so entities left by earlier steps of the same test
        // count too.
        List<T> found = level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
        // Fails when none or more than one entity of the type exist; the message names the class.
        assertEquals(1, found.size(), type.getSimpleName());
        return found.getFirst();
    }

    private static boolean none(Class<?> type) {
        // True when the level holds no entity of the type, which a fresh level always meets.
        return level.getAllEntities().stream().noneMatch(type::isInstance);
    }
}
