/*
 * Drives tyrannosaurus, triceratops and gallimimus through real server ticks to check three
 * things: when a melee blow lands, which creature a hungry hunter picks, and where a panicked
 * flockmate runs. The assertions look only at health, the last attacker, hunger and navigation
 * targets. Each test spawns its creatures at its own x range through spawn, which lays a stone
 * patch under every creature it makes. Randomness is pinned by seeding a creature's random just
 * before the behaviour under test begins, so the attack it picks repeats from run to run.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Creatures' combat goals, hunting and panic, run by their own ticks on a stone floor. */
class FossilsCombatTest extends ServerTest {
    @Test
    void aMeatEaterHitsAMobAtItsActionTickAndAPlayerWithItsHeavyClip() {
        // A hungry tyrannosaurus goes for a triceratops told to stay just in front of it; the blow lands on the fifth
        // tick of its swing, though its path to the prey ends before that.
        NativePrehistoricEntity rex = spawn("tyrannosaurus", 200.5, 0.5), prey = spawn("triceratops", 200.5, 1.6);
        // Seeding here, before any tick runs, makes the rex's choices the same on every run.
        rex.getRandom().setSeed(0);
        prey.setOrder(2);
        // The wait ends on the tick the action first names an attack. The four loop ticks below
        // then leave the prey's health untouched, and the single tick after them is where the blow
        // must land.
        TestHost.tickUntil(server, () -> rex.presentationAction().contains("attack"));
        float health = prey.getHealth();
        for (int tick = 1; tick < 5; tick++) server.tickServer();
        assertEquals(health, prey.getHealth());
        server.tickServer();
        // The prey loses exactly the attacker's ATTACK_DAMAGE attribute; the 1e-4 tolerance covers
        // float arithmetic on health.
        assertEquals(health - rex.getAttributeValue(Attributes.ATTACK_DAMAGE), prey.getHealth(), 1e-4);
        // Struck by a player standing a block off its flank, another turns on it and, its first pick being the heavy
        // clip, bites without a step: the clip hits once, where the sampled attack box, turned with the body, meets the
        // player a block in front of it.
        NativePrehistoricEntity struck = spawn("tyrannosaurus", 300.5, 0.5);
        // The player at x 299 stands 1.5 blocks west of the rex at 300.5, on the same z.
        player.setPos(299, 100, 0.5);
        server.tickServer();
        // The seed is set after the tick, so draws made during that tick cannot shift which attack
        // the hit provokes.
        struck.getRandom().setSeed(1);
        player.attack(struck);
        // Waiting for the clip to start and then to end covers the whole animation. The health
        // check after it therefore shows a single hit, not one per tick.
        TestHost.tickUntil(server, struck.animatedAttack::active);
        TestHost.tickUntil(server, () -> !struck.animatedAttack.active());
        // 20 is the player's full health; a second hit from the clip would leave less.
        assertEquals(20 - struck.getAttributeValue(Attributes.ATTACK_DAMAGE), player.getHealth(), 1e-4);
    }

    @Test
    void aHungryAdultKillsSmallerPreyOfAnotherKindSparingAPlayerItLikesAndEatsIt() {
        // Nearest is a player it likes, then one of its own kind, then a triceratops.
        NativePrehistoricEntity hunter = spawn("tyrannosaurus", 400.5, 0.5), kin = spawn("tyrannosaurus", 402.5, 0.5), prey = spawn("triceratops", 400.5, 5.05);
        // Hungry, not starving: a starving creature's mood is held down, and then it hunts players too.
        hunter.setHunger(50);
        hunter.setMood(60);
        // A full kinsman has no reason to hunt, so any hunt comes from the hunter alone.
        kin.setHunger(100);
        prey.setOrder(2);
        // At 1 health the prey dies to one blow, which is what ends the wait below.
        prey.setHealth(1);
        player.setPos(400.5, 100, 2);
        // The player is stilled and healed so that health 20 at the end proves it was never
        // attacked.
        player.setDeltaMovement(Vec3.ZERO);
        player.setHealth(20);
        TestHost.tickUntil(server, () -> !prey.isAlive());
        assertEquals(hunter, prey.getLastHurtByMob());
        // Hunger above 50 shows the hunter ate the kill, not only struck it.
        assertTrue(hunter.hunger() > 50);
        assertEquals(20, player.getHealth());
        assertEquals(kin.getMaxHealth(), kin.getHealth());
    }

    @Test
    void aScaredFlockmateFleesTheAttackerOfItsFlock() {
        // Two gallimimus make a flock, scared while it is small; one struck by the player alarms the other.
        NativePrehistoricEntity struck = spawn("gallimimus", 500.5, 0.5), mate = spawn("gallimimus", 502.5, 0.5);
        // Waits until either gallimimus has started following the other, so the flock exists
        // before the hit.
        TestHost.tickUntil(server, () -> mate.flock().following() || struck.flock().following());
        player.setPos(500.5, 100, -2);
        player.attack(struck);
        for (int flight = 0; flight < 4; flight++) {
            TestHost.tickUntil(server, () -> mate.isPanicking() && mate.getNavigation().isInProgress());
            Vec3 from = mate.position().subtract(player.position());
            Vec3 to = Vec3.atBottomCenterOf(mate.getNavigation().getTargetPos()).subtract(player.position());
            // The chosen destination is farther from the player, horizontally, than where the mate
            // stands now. Comparing squared distances keeps the same order, since both are
            // non-negative.
            assertTrue(to.horizontalDistanceSqr() > from.horizontalDistanceSqr());
            // The next flight is picked anew.
            mate.getNavigation().stop();
        }
    }

    private static NativePrehistoricEntity spawn(String species, double x, double z) {
        // Lays stone at y 99 from x-3 to x+3 and z-3 to z+6. The patch reaches farther toward +z,
        // the way a zero yaw faces, so a prey spawned 1.1 blocks ahead stands on it too.
        for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 6; dz++) level.setBlock(BlockPos.containing(x + dx, 99, z + dz), Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        // The registry type for the species id is cast to NativePrehistoricEntity; a species of
        // another class would throw here.
        NativePrehistoricEntity mob = (NativePrehistoricEntity) BuiltInRegistries.ENTITY_TYPE.getValue(FossilsRegistry.id(species)).create(level, EntitySpawnReason.COMMAND);
        mob.snapTo(x, 100, z, 0, 0);
        level.addFreshEntity(mob);
        return mob;
    }
}
