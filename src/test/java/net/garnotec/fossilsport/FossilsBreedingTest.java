/*
 * Checks creatures' own goals with no player steering them: mobs are spawned with COMMAND onto
 * stone floors built by floor, and the server is ticked until a condition holds. Each test uses
 * its own z row (40, 80, 120) and separate x ranges, so creatures from different setups stay
 * apart. pair prepares a male and a female ready to mate. The asserts read mating cooldowns,
 * hunger and mood, or use near and dropped to look for eggs, young and items within three blocks.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Stream;

import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Creatures breed, eat and play by their own goals, ticked by the server on a stone floor. */
class FossilsBreedingTest extends ServerTest {
    @Test
    void happyPairsLayByTheirRouteAndACrowdedMaleWaits() {
        // One floor from x 0 to 70 holds all four pairs, at x 0, 20, 40 and 60, each pair taking x
        // and x+1.
        floor(0, 70, 40);
        NativePrehistoricEntity[] triceratops = pair("triceratops", 0), dodo = pair("dodo", 20), mammoth = pair("mammoth", 40), tiktaalik = pair("tiktaalik", 60);
        // Index 1 is the female; the wait ends once every female has a cooldown, meaning every
        // pair has bred.
        TestHost.tickUntil(server, () -> Stream.of(triceratops, dodo, mammoth, tiktaalik).allMatch(pair -> pair[1].matingCooldown() > 0));
        // INCUBATING lays an egg entity, BIRD a bird egg, EMBRYO a baby at once, DIRECT the egg item.
        assertEquals(FossilSpecies.TRICERATOPS, level.getEntitiesOfClass(NativeDinosaurEgg.class, near(triceratops[1])).get(0).species());
        assertTrue(dropped(dodo[1], FossilsRevival.ordinaryBirdEgg(FossilSpecies.DODO)));
        assertEquals(1, level.getEntitiesOfClass(NativePrehistoricEntity.class, near(mammoth[1]), NativePrehistoricEntity::young).size());
        assertTrue(dropped(tiktaalik[1], FossilsRegistry.egg(FossilSpecies.TIKTAALIK)));
        for (NativePrehistoricEntity[] pair : new NativePrehistoricEntity[][] {triceratops, dodo, mammoth, tiktaalik}) {
            // The female's cooldown is above 23000, and the male's lies between 5000 and 12000.
            assertTrue(pair[1].matingCooldown() > 23000 && pair[0].matingCooldown() > 5000 && pair[0].matingCooldown() < 12000);
        }
        // A happy pair among 13 of its kind (15, the population limit): the male only waits.
        floor(500, 515, 40);
        NativePrehistoricEntity[] crowded = pair("triceratops", 500);
        // i runs from 2 to 14, giving 13 more triceratops at x 502..514 beside the pair at 500 and
        // 501: 15 in all on this floor.
        for (int i = 2; i < 15; i++) spawn("triceratops", 500 + i, 40);
        TestHost.tickUntil(server, () -> crowded[0].matingCooldown() > 0);
        // The male's cooldown is at least 4990 and below 10000, while the female's stays at 0,
        // showing that no breeding happened.
        assertTrue(crowded[0].matingCooldown() >= 4990 && crowded[0].matingCooldown() < 10000 && crowded[1].matingCooldown() == 0);
    }

    @Test
    void hungryCreaturesWalkToAFeederForageAndGraze() {
        // A new creature has half its hunger: it is hungry.
        floor(0, 12, 80);
        BlockPos feederPos = new BlockPos(12, 64, 80);
        level.setBlockAndUpdate(feederPos, FossilsRegistry.FEEDER.defaultBlockState());
        FeederBlockEntity feeder = (FeederBlockEntity) level.getBlockEntity(feederPos);
        // Slot 1 of the feeder gets two wheat seeds; the feeder sits at x 12, the far end of the
        // floor from the creature at x 0.
        feeder.setItem(1, new ItemStack(Items.WHEAT_SEEDS, 2));
        NativePrehistoricEntity atFeeder = spawn("triceratops", 0, 80);
        floor(100, 108, 80);
        NativePrehistoricEntity forager = spawn("triceratops", 100, 80);
        // The seeds lie 8 blocks from the forager, at the end of its own floor.
        ItemEntity seeds = new ItemEntity(level, 108.5, 64, 80.5, new ItemStack(Items.WHEAT_SEEDS));
        level.addFreshEntity(seeds);
        floor(200, 208, 80);
        NativePrehistoricEntity grazer = spawn("triceratops", 200, 80);
        BlockPos grass = new BlockPos(208, 64, 80);
        // The grass sits on the floor 8 blocks from the grazer.
        level.setBlockAndUpdate(grass, Blocks.SHORT_GRASS.defaultBlockState());
        // The wait needs all three results: hunger above 60 at the feeder, the seeds picked up,
        // and the grass turned to air.
        TestHost.tickUntil(server, () -> atFeeder.hunger() > 60 && !seeds.isAlive() && level.getBlockState(grass).isAir());
        // A squared distance under 9 means the creature ended within 3 blocks of the feeder's
        // center.
        assertTrue(atFeeder.distanceToSqr(Vec3.atCenterOf(feederPos)) < 9 && forager.hunger() > 50 && grazer.hunger() > 50);
    }

    @Test
    void creaturesPlayWithPlacedToysAndTheBubbleBlowerAndAPlayerTakesAToyBack() {
        floor(0, 8, 120);
        level.setBlockAndUpdate(new BlockPos(6, 66, 120), Blocks.STONE.defaultBlockState());
        NativeToyEntity[] toys = new NativeToyEntity[3];
        for (int i = 0; i < 3; i++) {
            // The ball, post and log at x 0, 3 and 6; the log hangs from the stone two above.
            FossilsToys.Kind kind = FossilsToys.Kind.values()[i];
            // Clicking the top face of the floor block at y 63 places each toy at y 64; the ball
            // is red and the post and log are oak.
            use(new ItemStack(FossilsToys.item(kind, kind == FossilsToys.Kind.BALL ? "red" : "oak")), new BlockPos(3 * i, 63, 120));
            // A box one block wide at x 3i, from y 64 to 66, picks out the toy that was just
            // placed.
            toys[i] = level.getEntitiesOfClass(NativeToyEntity.class, new AABB(3 * i, 64, 120, 3 * i + 1, 66, 121)).get(0);
            assertEquals(kind, toys[i].kind());
        }
        // A creature beside the log plays with it, the nearest toy: mood +30.
        NativePrehistoricEntity mob = spawn("triceratops", 8, 120);
        mob.setMood(0);
        mob.setPlayingCooldown(0);
        TestHost.tickUntil(server, () -> mob.playingCooldown() > 0);
        assertEquals(FossilsToys.Kind.LOG.bonus, mob.mood());
        // The bubble blower cheers a creature beside it once a pressed button switches it on.
        floor(300, 302, 120);
        BlockPos blower = new BlockPos(301, 64, 120);
        level.setBlockAndUpdate(blower, FossilsRegistry.CATALOGUE_BLOCKS.get("bubble_blower").defaultBlockState());
        level.setBlockAndUpdate(blower.west(), Blocks.OAK_BUTTON.defaultBlockState());
        NativePrehistoricEntity bubbles = spawn("triceratops", 302, 120);
        bubbles.setMood(0);
        bubbles.setPlayingCooldown(0);
        // A tick before the button is pressed leaves mood at 0, so the later 15 is owed to the
        // switch.
        level.tick();
        assertEquals(0, bubbles.mood());
        // Using an empty hand on the button presses it.
        use(ItemStack.EMPTY, blower.west());
        level.tick();
        assertEquals(15, bubbles.mood());
        // A player's hit takes the post back as its item.
        player.attack(toys[1]);
        // The post is removed, and its oak item drops within three blocks of where it stood.
        assertTrue(toys[1].isRemoved() && dropped(toys[1], FossilsToys.item(FossilsToys.Kind.POST, "oak")));
    }

    private static void floor(int from, int to, int z) {
        // Stone is set at y 63 from from-2 to to+2 along x and two blocks to each side of z.
        for (int x = from - 2; x <= to + 2; x++) for (int dz = -2; dz <= 2; dz++) level.setBlockAndUpdate(new BlockPos(x, 63, z + dz), Blocks.STONE.defaultBlockState());
    }

    private static NativePrehistoricEntity spawn(String species, double x, int z) {
        NativePrehistoricEntity mob = (NativePrehistoricEntity) FossilsNativeEntities.create(FossilSpecies.find(species), level, EntitySpawnReason.COMMAND);
        // The mob is placed at the block center, at y 64, right on top of the floor.
        mob.snapTo(x + 0.5, 64, z + 0.5, 0, 0);
        level.addFreshEntity(mob);
        return mob;
    }

    /** An adult male and female, happy and free to mate, a block apart. */
    private static NativePrehistoricEntity[] pair(String species, int x) {
        NativePrehistoricEntity[] pair = {spawn(species, x, 40), spawn(species, x + 1, 40)};
        for (int i = 0; i < 2; i++) {
            pair[i].setMale(i == 0);
            pair[i].setMood(100);
            pair[i].setMatingCooldown(0);
        }
        return pair;
    }

    private static void use(ItemStack held, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // The click hits the top face of pos at its center, as the player placing on or pressing
        // that block.
        player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    private static AABB near(NativePrehistoricEntity mob) {
        // The box grows by 3 blocks on every side.
        return mob.getBoundingBox().inflate(3);
    }

    private static boolean dropped(net.minecraft.world.entity.Entity at, Item item) {
        // True when any dropped stack of that item lies within 3 blocks of the entity.
        return !level.getEntitiesOfClass(ItemEntity.class, at.getBoundingBox().inflate(3), drop -> drop.getItem().is(item)).isEmpty();
    }
}
