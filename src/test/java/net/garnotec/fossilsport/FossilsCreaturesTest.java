/*
 * Checks creatures ticking on the shipped species data: walking where navigation sends them,
 * growth stages, hunger, habitat mood and starvation, sleeping and roosting, breaking blocks,
 * climbing, multipart bodies, and saving and loading, including an older save layout. Most tests
 * spawn through the instance spawn, which lays a 25 by 25 stone floor around the given x, records
 * the creature and waits until it stands on ground. cleanUp then discards those creatures, resets
 * the day time and deletes the care config with a reload, so no state leaks into other tests.
 * Tests sit hundreds of blocks apart along x so their floors and creatures never meet.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Creatures made from their registered types, living on the shipped species data. */
class FossilsCreaturesTest extends ServerTest {
    @Test
    void aCreatureOnAFloorWalksWhereItsNavigationSendsIt() {
        // The floor runs from x -2 to 14, covering the walk to 12.5.
        for (int x = -2; x <= 14; x++) for (int z = -2; z <= 2; z++) level.setBlock(new BlockPos(x, 99, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        // This creature is built from the extended-land types directly, not through spawn. It is
        // therefore not recorded in spawned and cleanUp does not discard it.
        NativePrehistoricEntity mob = FossilsExtendedLand.types().get(FossilSpecies.TRICERATOPS).create(level, EntitySpawnReason.COMMAND);
        mob.snapTo(0.5, 100, 0.5, 0, 0);
        level.addFreshEntity(mob);
        // Follow, with no owner to follow: no stroll takes over its path.
        mob.setOrder(1);
        TestHost.tickUntil(server, mob::onGround);
        // moveTo returns true only when it found a path to the point.
        assertTrue(mob.getNavigation().moveTo(12.5, 100, 0.5, 1.0));
        // The squared distance below 1 means it ends within one block of the target.
        TestHost.tickUntil(server, () -> mob.distanceToSqr(12.5, 100, 0.5) < 1);
        // The shipped data has a rideable meat-eater, tamed by the scarab gem.
        PrehistoricProfile.Values rex = FossilsSpeciesData.get(level, PrehistoricProfile.TYRANNOSAURUS);
        assertTrue(rex.rideable && rex.diet.foods.contains(FossilsFood.Type.MEAT));
        assertEquals(PrehistoricProfile.Taming.GEM, rex.taming);
    }

    // A creature's life, sleep, block breaking and climbing, parts, save and load.

    private static final Path CARE = FabricLoader.getInstance().getConfigDir().resolve("fossil-care.json");
    /**
     * Filled by spawn and emptied into discards by cleanUp. JUnit's default lifecycle gives each
     * test its own list.
     */
    private final List<Entity> spawned = new ArrayList<>();

    @Test
    void aCreatureGrowsHungersStarvesAndFeelsItsHabitat() throws IOException {
        // Healing is off so it cannot offset the starvation at the end, and starvation is switched
        // on.
        care("{\"healingDinos\":false,\"enableStarvation\":true}");
        NativePrehistoricEntity mob = spawn(FossilSpecies.TRICERATOPS, 100.5);
        PrehistoricProfile.Values data = mob.profileData();
        // Its own ticks make it a teen, then an adult: speed, health and scale lerped from its entity_info.
        mob.setLifeTicks(data.teenTicks - 20);
        TestHost.tickUntil(server, () -> !mob.isBaby());
        assertEquals(data.movementSpeed(0.5, false), mob.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-9);
        // Health is the lerped value rounded to a whole number.
        assertEquals(Math.round(data.attribute("health", 0.5)), mob.getMaxHealth());
        assertEquals(Mth.lerp(0.5F, data.minScale, data.maxScale), mob.getAgeScale());
        mob.setLifeTicks(data.adultTicks - 20);
        TestHost.tickUntil(server, mob::adult);
        assertEquals(data.movementSpeed(1, false), mob.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-9);
        assertEquals(data.maxScale, mob.getAgeScale());
        // A fern nearby and room under the population limit lift the mood by 100 at the next habitat check.
        level.setBlock(new BlockPos(103, 100, 3), Blocks.FERN.defaultBlockState(), Block.UPDATE_CLIENTS);
        mob.setMood(0);
        mob.setMoodCheckCooldown(1);
        // The cooldown jumping back above 1 shows the habitat check has run.
        TestHost.tickUntil(server, () -> mob.moodCheckCooldown() > 1);
        assertEquals(100, mob.mood());
        // Hunger falls by one on every 1200th tick; starving holds the mood at -50, and at 0 it starves to death.
        mob.setHunger(1);
        TestHost.tickUntil(server, () -> mob.hunger() == 0);
        // Hunger reaches 0 exactly on a tick count divisible by 1200.
        assertEquals(0, mob.tickCount % 1200);
        assertEquals(-50, mob.mood());
        // With only 3 health and no healing, starvation must kill it.
        mob.setHealth(3);
        TestHost.tickUntil(server, mob::isDeadOrDying);
    }

    @Test
    void creaturesSleepAtTheirHourAFlyerRoostsFirstAndAHitWakesIt() {
        // Active by day and night, a triceratops sleeps in the dead of night and wakes in the morning.
        NativePrehistoricEntity mob = spawn(FossilSpecies.TRICERATOPS, 200.5);
        // Day time 18000 is midnight, and 24000 is the following morning.
        level.setDayTime(18000);
        TestHost.tickUntil(server, mob::isSleeping);
        level.setDayTime(24000);
        TestHost.tickUntil(server, () -> !mob.isSleeping());
        // A flying pteranodon comes down on a canopy before it sleeps there; a hit wakes it.
        level.setDayTime(18000);
        // A ten-block oak trunk at x 306, capped by a 3 by 3 leaf canopy at y 110.
        for (int y = 100; y < 110; y++) level.setBlock(new BlockPos(306, y, 0), Blocks.OAK_LOG.defaultBlockState(), Block.UPDATE_CLIENTS);
        for (int x = 305; x <= 307; x++) for (int z = -1; z <= 1; z++) level.setBlock(new BlockPos(x, 110, z), Blocks.OAK_LEAVES.defaultBlockState(), Block.UPDATE_CLIENTS);
        NativeFlyingEntity bird = (NativeFlyingEntity) spawn(FossilSpecies.PTERANODON, 300.5);
        bird.setFlying(true);
        // The bird starts flying at y 130, about 5.5 blocks west of the trunk.
        bird.snapTo(300.5, 130, 0.5, 0, 0);
        TestHost.tickUntil(server, bird::isSleeping);
        // It ends standing exactly on top of the leaves, at y 111.
        assertEquals(111, bird.getY(), 1e-9);
        player.attack(bird);
        // The hit wakes it at once, with no tick in between.
        assertFalse(bird.isSleeping());
        // A canopy of one leaf on its trunk is a roost too.
        for (int y = 100; y < 110; y++) level.setBlock(new BlockPos(806, y, 0), Blocks.OAK_LOG.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(new BlockPos(806, 110, 0), Blocks.OAK_LEAVES.defaultBlockState(), Block.UPDATE_CLIENTS);
        NativeFlyingEntity small = (NativeFlyingEntity) spawn(FossilSpecies.PTERANODON, 800.5);
        small.setFlying(true);
        small.snapTo(800.5, 130, 0.5, 0, 0);
        TestHost.tickUntil(server, small::isSleeping);
        // It lands on the single leaf block, one above the canopy.
        assertEquals(new BlockPos(806, 111, 0), small.blockPosition());
    }

    @Test
    void anAngryHungryAdultBreaksPlanksNotObsidianOrBedrockAndAClimberClimbsThenRests() {
        // A tyrannosaurus pushing into a wall breaks what lies above its feet and softer than the hardness limit.
        NativePrehistoricEntity rex = spawn(FossilSpecies.TYRANNOSAURUS, 400.5);
        rex.setMood(-50);
        // As above; the stroll its first tick began ends at the next.
        rex.setOrder(1);
        server.tickServer();
        // A plank wall at foot height across z -1 to 1. The row above holds obsidian, planks and
        // bedrock, which sets the planks against the hardness limit.
        for (int z = -1; z <= 1; z++) level.setBlock(new BlockPos(403, 100, z), Blocks.OAK_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(new BlockPos(403, 101, -1), Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(new BlockPos(403, 101, 0), Blocks.OAK_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(new BlockPos(403, 101, 1), Blocks.BEDROCK.defaultBlockState(), Block.UPDATE_CLIENTS);
        rex.getNavigation().moveTo(408.5, 100, 0.5, 1.0);
        // The wait ends once the upper plank is gone; the obsidian and bedrock beside it must
        // still stand.
        TestHost.tickUntil(server, () -> level.getBlockState(new BlockPos(403, 101, 0)).isAir());
        assertTrue(level.getBlockState(new BlockPos(403, 101, -1)).is(Blocks.OBSIDIAN) && level.getBlockState(new BlockPos(403, 101, 1)).is(Blocks.BEDROCK));
        // An arthropleura climbs a wall it walks into, and lets go after 100 ticks for a 900-tick rest.
        NativePrehistoricEntity climber = spawn(FossilSpecies.ARTHROPLEURA, 500.5);
        // A stone wall 30 blocks high across the climber's path.
        for (int y = 100; y < 130; y++) for (int z = -1; z <= 1; z++) level.setBlock(new BlockPos(503, y, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        climber.setOrder(1);
        server.tickServer();
        climber.getNavigation().moveTo(508.5, 100, 0.5, 1.0);
        TestHost.tickUntil(server, climber::isClimbing);
        // The tick count where climbing began times the letting go: exactly 100 ticks later.
        int start = climber.tickCount;
        TestHost.tickUntil(server, () -> !climber.isClimbing());
        assertEquals(100, climber.tickCount - start);
        assertEquals(900, climber.climbingCooldown());
        // Having climbed above y 105 shows it went up the wall, not only pressed against it.
        assertTrue(climber.getY() > 105);
    }

    @Test
    void aRexSpawnsItsPartsAHitOnAPartHurtsItAndOrphansGo() {
        NativePrehistoricEntity rex = spawn(FossilSpecies.TYRANNOSAURUS, 600.5);
        // The parts appear over ticks, so the test waits for both.
        TestHost.tickUntil(server, () -> rex.multipart().parts().size() == 2);
        List<NativePrehistoricPart> parts = rex.multipart().parts();
        assertEquals(List.of("body", "head"), parts.stream().map(NativePrehistoricPart::partName).toList());
        NativePrehistoricPart head = parts.get(1);
        // The head stands in front of the body, along its facing.
        Vec3 facing = new Vec3(-Mth.sin(rex.yBodyRot * Mth.DEG_TO_RAD), 0, Mth.cos(rex.yBodyRot * Mth.DEG_TO_RAD));
        assertTrue(head.position().subtract(rex.position()).dot(facing) > 0);
        // The head is a level entity of its own, which is why a player can attack it.
        assertEquals(head, level.getEntity(head.getId()));
        Vec3 home = player.position();
        // The player is moved close to the head for the hit, then put back where it stood.
        player.snapTo(head.getX(), 100, head.getZ() - 3, 0, 0);
        float health = rex.getHealth();
        player.attack(head);
        player.snapTo(home.x, home.y, home.z, 0, 0);
        assertTrue(rex.getHealth() < health);
        // A part with no parent is discarded.
        NativePrehistoricPart stray = FossilsMultipart.TYPE.create(level, EntitySpawnReason.COMMAND);
        stray.snapTo(600.5, 100, 5.5, 0, 0);
        level.addFreshEntity(stray);
        TestHost.tickUntil(server, stray::isRemoved);
    }

    @Test
    void aSavedCreatureLoadsWithItsKeysAndALegacySaveMigrates() {
        NativePrehistoricEntity mob = spawn(FossilSpecies.TRICERATOPS, 700.5);
        mob.setLifeTicks(30000);
        mob.setHunger(42);
        mob.setMood(-30);
        mob.setOrder(1);
        mob.setStunted(true);
        TagValueOutput saved = TagValueOutput.createWithoutContext();
        mob.save(saved);
        // Every key the schema writes must be present, not only those set above.
        assertTrue(saved.buildResult().keySet().containsAll(List.of("PrehistoricSchema", "LifeTicks", "Hunger", "HungerTicks", "Mood", "Male", "Order", "MatingCooldown", "MoodCooldown", "Sleeping", "SleepCooldown", "PlayingCooldown", "Fleeing", "FleeTicks", "Stunted", "Climbing", "TicksClimbing", "ClimbingCooldown", "ClimbingDirection")));
        NativePrehistoricEntity copy = loaded(saved.buildResult());
        // The copy must match on every value set above, plus the random gender.
        assertEquals(List.of(30000, 42, -30, mob.male(), 1, true), List.of(copy.lifeTicks(), copy.hunger(), copy.mood(), copy.male(), copy.order(), copy.stunted()));
        // A save from before the schema: the gender (a new creature's is random, so a few loads), the reversed order
        // and an age rounded down to 120 ticks.
        CompoundTag legacy = new CompoundTag();
        legacy.putString("id", "fossil:triceratops");
        legacy.putString("Gender", "female");
        legacy.putByte("CurrentOrder", (byte) 0);
        // Age 250 loads as 240, rounded down to two whole 120-tick steps. Order 0 loads reversed,
        // as 2.
        legacy.putInt("Age", 250);
        for (int i = 0; i < 8; i++) {
            NativePrehistoricEntity old = loaded(legacy);
            assertEquals(List.of(false, 2, 240), List.of(old.male(), old.order(), old.lifeTicks()));
        }
    }

    private NativePrehistoricEntity loaded(CompoundTag saved) {
        // Creates the entity from the tag with the LOAD reason without adding it to the level.
        // orElseThrow fails when the id makes no entity.
        return (NativePrehistoricEntity) EntityType.create(TagValueInput.create(saved), level, EntitySpawnReason.LOAD).orElseThrow();
    }

    /** A creature from its registered type, come to stand on a stone floor 25 blocks across around (x, 0.5). */
    private NativePrehistoricEntity spawn(FossilSpecies species, double x) {
        // (int) x truncates, so 100.5 centres the floor on block 100.
        for (int dx = -12; dx <= 12; dx++) for (int z = -12; z <= 12; z++) level.setBlock(new BlockPos((int) x + dx, 99, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        NativePrehistoricEntity mob = (NativePrehistoricEntity) FossilsNativeEntities.create(species, level, EntitySpawnReason.COMMAND);
        mob.snapTo(x, 100, 0.5, 0, 0);
        level.addFreshEntity(mob);
        spawned.add(mob);
        // Waiting for ground contact means every test starts with its creature at rest on the
        // floor.
        TestHost.tickUntil(server, mob::onGround);
        return mob;
    }

    /** Writes the care config (null deletes it) and reloads the data packs as /reload does. */
    private static void care(String json) throws IOException {
        if (json == null) Files.deleteIfExists(CARE);
        else Files.writeString(CARE, json);
        // The reload makes the new file, or its absence, take effect at once.
        server.reloadResources(List.of());
    }

    /** Other tests meet neither these creatures nor this config. */
    @AfterEach
    void cleanUp() throws IOException {
        level.setDayTime(0);
        spawned.forEach(Entity::discard);
        // Deleting the config with a reload puts the default care settings back for later tests.
        care(null);
        Files.deleteIfExists(CARE);
    }
}
