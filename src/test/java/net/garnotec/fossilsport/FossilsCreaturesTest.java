package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Creatures made from their registered types, living on the shipped species data. */
class FossilsCreaturesTest extends ServerTest {
    @Test
    void aCreatureOnAFloorWalksWhereItsNavigationSendsIt() {
        for (int x = -2; x <= 14; x++) for (int z = -2; z <= 2; z++) level.setBlock(new BlockPos(x, 99, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        NativePrehistoricEntity mob = FossilsExtendedLand.types().get(FossilSpecies.TRICERATOPS).create(level, EntitySpawnReason.COMMAND);
        mob.snapTo(0.5, 100, 0.5, 0, 0);
        level.addFreshEntity(mob);
        TestHost.tickUntil(server, mob::onGround);
        assertTrue(mob.getNavigation().moveTo(12.5, 100, 0.5, 1.0));
        TestHost.tickUntil(server, () -> mob.distanceToSqr(12.5, 100, 0.5) < 1);
        // The shipped data has a rideable meat-eater, tamed by the scarab gem.
        PrehistoricProfile.Values rex = FossilsSpeciesData.get(level, PrehistoricProfile.TYRANNOSAURUS);
        assertTrue(rex.rideable && rex.diet.foods.contains(FossilsFood.Type.MEAT));
        assertEquals(PrehistoricProfile.Taming.GEM, rex.taming);
    }
}
