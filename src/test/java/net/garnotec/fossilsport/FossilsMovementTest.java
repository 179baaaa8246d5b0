/*
 * Runs the prehistoric mobs under their own goals in the live level: flocking, leaping and
 * latching, swimming and boat breaking, flight and wall clinging, and flight steered by a rider.
 * Each test builds its floor or pool far from the others (z near 0, 200, 400, 500, 600 and 800)
 * and sets the day to 1000, so mobs and terrain from one test do not reach another. The tests
 * spawn through `spawn`, then wait with `TestHost.tickUntil` until a condition holds. The player
 * is shared across tests, so each test ends by discarding its mobs, dismounting and restoring the
 * player's health.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Flocks, leapers, swimmers and flyers moving by their own goals in the level; each job in an area of its own. */
class FossilsMovementTest extends ServerTest {
    @Test
    void gallimimusFollowTheOldestLeaderAndAnAttackOnOneAlertsTheFlock() {
        level.setDayTime(1000);
        // Block.UPDATE_CLIENTS sends the change to clients without updating neighbouring blocks.
        fill(-8, 99, -8, 20, 99, 8, Blocks.STONE.defaultBlockState());
        NativePrehistoricEntity young = spawn("gallimimus", 10.5, 100, 0.5);
        // Life ticks of 0 make this one the younger, so the adult is the oldest in the flock and
        // should become its leader.
        young.setLifeTicks(0);
        NativePrehistoricEntity adult = spawn("gallimimus", 0.5, 100, 0.5);
        // The leader stays, so the follower's way to it shows.
        adult.setOrder(2);
        // Waits until the young one has chosen to follow, then checks that it chose the adult.
        TestHost.tickUntil(server, () -> young.flock().following());
        assertSame(adult, young.flock().leader());
        // Spawned ten blocks apart, the follower has to walk to within seven of the leader.
        TestHost.tickUntil(server, () -> young.distanceTo(adult) < 7);
        // A flock of two is scared: the hit follower raises the alarm for its leader.
        player.attack(young);
        // The hit lands on the follower, yet the leader records the player as the flock's
        // attacker.
        TestHost.tickUntil(server, () -> adult.flock().attacker() == player);
        // Discarding both keeps them from wandering into later tests.
        young.discard();
        adult.discard();
    }

    @Test
    void aDeinonychusStruckThreeBlocksOffLatchesBitesEveryTwentyTicksAndKeepsItsLatchInASave() {
        level.setDayTime(1000);
        fill(-8, 99, 192, 8, 99, 208, Blocks.STONE.defaultBlockState());
        NativeLeapingEntity raptor = spawn("deinonychus", 0.5, 100, 200.5);
        // The player stands three blocks east of the raptor, on the same floor.
        player.teleportTo(3.5, 100, 200.5);
        // The raptor has to be on the ground before it is struck.
        TestHost.tickUntil(server, raptor::onGround);
        player.attack(raptor);
        // Its first leap flies over the player; a bite on the ground tosses the player up, and it lands on the floor.
        TestHost.tickUntil(server, () -> player.getY() > 101);
        TestHost.tickUntil(server, player::onGround);
        // Back on the floor, whose top face is at y 100.
        assertEquals(100, player.getY());
        TestHost.tickUntil(server, () -> raptor.leapState() == NativeLeapingEntity.LATCHED);
        // Latched means the raptor rides the player.
        assertSame(player, raptor.getVehicle());
        // Latched on, it bites every 20 ticks.
        player.setHealth(player.getMaxHealth());
        TestHost.tickUntil(server, () -> player.getHealth() < player.getMaxHealth());
        int bite = raptor.tickCount;
        // The bite falls on a tick count divisible by 20.
        assertEquals(0, bite % 20);
        float health = player.getHealth();
        TestHost.tickUntil(server, () -> player.getHealth() < health);
        // The next drop in health comes exactly 20 ticks after the first.
        assertEquals(bite + 20, raptor.tickCount);
        TagValueOutput saved = TagValueOutput.createWithoutContext();
        raptor.saveWithoutId(saved);
        // Dismounts before the discard, so the player is left without a passenger.
        raptor.stopRiding();
        raptor.discard();
        // A new entity of the same type is created with the LOAD reason and read from the saved
        // tag.
        NativeLeapingEntity loaded = (NativeLeapingEntity) raptor.getType().create(level, EntitySpawnReason.LOAD);
        loaded.load(TagValueInput.create(saved.buildResult()));
        // The latched state survives the save even though the loaded entity is not riding yet.
        assertEquals(NativeLeapingEntity.LATCHED, loaded.leapState());
        // The host puts a loaded passenger back on its vehicle; the next tick resumes the latch on it.
        loaded.startRiding(player, true, true);
        loaded.tickLeap();
        // After one leap tick the target is taken from the vehicle it rides.
        assertSame(player, loaded.leapTarget());
        loaded.stopRiding();
        // Restored, since the player is shared with the other tests.
        player.setHealth(player.getMaxHealth());
    }

    @Test
    void aSwimmerSwimsBreaksABoatAndHoldsItsSailorAndAnAmphibianGoesBackToWater() {
        level.setDayTime(1000);
        // A stone floor at y 85 with water from 86 up to 100.
        fill(-16, 85, 384, 16, 85, 410, Blocks.STONE.defaultBlockState());
        fill(-16, 86, 384, 16, 100, 410, Blocks.WATER.defaultBlockState());
        NativeSwimmingEntity megalodon = spawn("megalodon", 0.5, 95, 397.5);
        Vec3 start = megalodon.position();
        // The shark has to move more than two blocks from where it spawned while in water.
        TestHost.tickUntil(server, () -> megalodon.isInWater() && megalodon.position().distanceTo(start) > 2);
        AbstractBoat boat = (AbstractBoat) EntityTypes.OAK_BOAT.create(level, EntitySpawnReason.COMMAND);
        // The boat floats at the surface two blocks east of the shark.
        boat.snapTo(megalodon.getX() + 2, 99.5, megalodon.getZ(), 0, 0);
        level.addFreshEntity(boat);
        player.startRiding(boat);
        // The player attacks from the boat.
        player.attack(megalodon);
        TestHost.tickUntil(server, boat::isRemoved);
        // The broken boat leaves oak planks on the ground within eight blocks.
        assertFalse(level.getEntitiesOfClass(ItemEntity.class, boat.getBoundingBox().inflate(8), item -> item.getItem().is(Items.OAK_PLANKS)).isEmpty());
        TestHost.tickUntil(server, () -> {
            // Health is refilled on every poll so the attacks cannot kill the player before the
            // grab.
            player.setHealth(player.getMaxHealth());
            return megalodon.isGrabbing();
        });
        // The grab is shown by the player riding the shark.
        assertSame(megalodon, player.getVehicle());
        player.stopRiding();
        megalodon.discard();
        player.setHealth(player.getMaxHealth());
        // After its time on land a sarcosuchus walks back into a pond level with the shore.
        // A walled shore, so its strolls keep it on the floor.
        fill(-17, 99, 479, 17, 101, 521, Blocks.STONE.defaultBlockState());
        fill(-16, 100, 480, 16, 101, 520, Blocks.AIR.defaultBlockState());
        // The southern half, z 480 to 500, becomes a pond at floor height, so no step separates
        // shore from water.
        fill(-16, 100, 480, 16, 100, 500, Blocks.WATER.defaultBlockState());
        // Spawned on the dry half at z 510.
        NativeSwimmingEntity sarcosuchus = spawn("sarcosuchus", 0.5, 100, 510.5);
        // Its count of ticks on land has to pass 1000 before it is expected to head back.
        TestHost.tickUntil(server, () -> sarcosuchus.timeOnLand() > 1000);
        TestHost.tickUntil(server, sarcosuchus::isInWater);
        sarcosuchus.discard();
    }

    @Test
    void aFlyerTakesOffWandersLandsOnATopAndTheMeganeuraClingsToAWall() {
        level.setDayTime(1000);
        fill(-40, 99, 560, 40, 99, 640, Blocks.STONE.defaultBlockState());
        NativeFlyingEntity bird = spawn("pteranodon", 0.5, 100, 600.5);
        // Waits for take-off with no other prompt.
        TestHost.tickUntil(server, bird::isFlying);
        // The distance uses the bird's own y, so it measures only horizontal drift: more than two
        // blocks from the spawn column while above y 103.
        TestHost.tickUntil(server, () -> bird.getY() > 103 && bird.distanceToSqr(0.5, bird.getY(), 600.5) > 4);
        // At night the diurnal flyer comes down on a landable top.
        level.setDayTime(14000);
        TestHost.tickUntil(server, () -> !bird.isFlying() && bird.onGround());
        // It lands within two blocks above the floor, on stone.
        assertTrue(bird.getY() - 100 < 2 && level.getBlockState(BlockPos.containing(bird.getX(), 99, bird.getZ())).is(Blocks.STONE));
        bird.discard();
        // A hollow stone box whose inner walls the meganeura clings to.
        fill(20, 99, 597, 26, 105, 603, Blocks.STONE.defaultBlockState());
        fill(21, 100, 598, 25, 104, 602, Blocks.AIR.defaultBlockState());
        level.setDayTime(1000);
        // Spawned in the centre of the hollow.
        NativeMeganeuraEntity meganeura = spawn("meganeura", 23.5, 102, 600.5);
        meganeura.stopAttaching(0); // no wait before its first search
        meganeura.getRandom().setSeed(2); // a fixed draw: some spots under the ceiling are out of its reach
        TestHost.tickUntil(server, meganeura::isAttached);
        // A horizontal axis means it clings to a side wall rather than the floor or ceiling.
        assertTrue(meganeura.attachmentFace().getAxis().isHorizontal());
        meganeura.discard();
    }

    @Test
    void theOwnerRidingAFlyerSteersItsFlightFromTheClientKeys() {
        level.setDayTime(1000);
        fill(-8, 99, 792, 8, 99, 808, Blocks.STONE.defaultBlockState());
        NativeFlyingEntity bird = spawn("quetzalcoatlus", 0.5, 100, 800.5);
        // Taming first, so the player counts as the owner.
        bird.tame(player);
        ItemStack whip = new ItemStack(BuiltInRegistries.ITEM.getValue(FossilsRegistry.id("whip")));
        player.setItemInHand(InteractionHand.MAIN_HAND, whip);
        // Using the whip on the tamed bird mounts the player.
        player.interactOn(bird, InteractionHand.MAIN_HAND, bird.position());
        assertSame(bird, player.getVehicle());
        // The server shows the bird and its rider to the client.
        Minecraft client = TestHost.client();
        // Waits until the client's own player is riding a flyer, so client key input reaches it.
        TestHost.tickUntil(server, () -> client.player.getVehicle() instanceof NativeFlyingEntity);
        // With no screen open, a double jump takes off.
        client.setScreen(null);
        // Two press-and-release pairs, each followed by a client tick, make the double jump.
        jump(client, true);
        jump(client, false);
        jump(client, true);
        jump(client, false);
        TestHost.tickUntil(server, bird::isFlying);
        // Holding jump climbs once the client sees the bird fly, the down key descends.
        client.options.keyJump.setDown(true);
        // Holding jump sets the bird's vertical input to 1, which climbs more than a block.
        TestHost.tickUntil(server, () -> bird.verticalInput() == 1);
        double y = bird.getY();
        TestHost.tickUntil(server, () -> bird.getY() > y + 1);
        client.options.keyJump.setDown(false);
        // The descend key is found among registered mappings by its name.
        var down = KeyMappingHelper.registered().stream().filter(key -> key.getName().equals("key.fossil.fly_down")).findFirst().orElseThrow();
        down.setDown(true);
        // The down key sets vertical input 2, which drops the bird by more than half a block.
        TestHost.tickUntil(server, () -> bird.verticalInput() == 2);
        double high = bird.getY();
        TestHost.tickUntil(server, () -> bird.getY() < high - 0.5);
        down.setDown(false);
        // A foreign id or a bad kind is refused.
        assertFalse(FossilsFlightNetwork.apply(player, new FossilsFlightNetwork.Input(player.getId(), 0, 1)));
        // The bird's id with 5 as the last value is refused too.
        assertFalse(FossilsFlightNetwork.apply(player, new FossilsFlightNetwork.Input(bird.getId(), 0, 5)));
        // Still in the air, a second double jump lands.
        assertTrue(bird.isFlying());
        jump(client, true);
        jump(client, false);
        jump(client, true);
        jump(client, false);
        TestHost.tickUntil(server, () -> !bird.isFlying());
        // Dismount before the discard, for the tests that follow.
        player.stopRiding();
        bird.discard();
    }

    private static void jump(Minecraft client, boolean down) {
        // Sets the key state, then runs one client tick so the client reads it.
        client.options.keyJump.setDown(down);
        client.tick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> T spawn(String species, double x, double y, double z) {
        // The cast to `T` is unchecked, so a species of the wrong type fails at the caller's
        // assignment.
        T mob = (T) BuiltInRegistries.ENTITY_TYPE.getValue(FossilsRegistry.id(species)).create(level, EntitySpawnReason.COMMAND);
        // Places the mob at the point with yaw and pitch 0 before it enters the level.
        mob.snapTo(x, y, z, 0, 0);
        level.addFreshEntity(mob);
        return mob;
    }

    private static void fill(int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
        // Both corners are inclusive; the same flag as noted above.
        for (BlockPos pos : BlockPos.betweenClosed(x0, y0, z0, x1, y1, z1)) level.setBlock(pos, state, Block.UPDATE_CLIENTS);
    }
}
