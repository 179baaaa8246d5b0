/*
 * Checks the grape chain: eating grapes, crushing them in the grapevine pot, growing and
 * harvesting bushes, and planting jungle grapes on a wall. VineryTestSupport supplies the shared
 * level and player and the helpers used here: item and block lookup, placing, using an item on a
 * block, counting carried items, and running code under a temporary config. Each test works in its
 * own spot along the z = 50 row so their blocks do not overlap.
 */
package net.garnotec.vineryport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnotec.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class VineryGrapesTest extends VineryTestSupport {
    @Test
    void eatingGrapesFeedsAndSometimesGivesSeeds() {
        // Fixing the level's random seed makes the number of seed drops repeat from run to run.
        level.getRandom().setSeed(5);
        ItemStack grapes = new ItemStack(item("red_grape"), 20);
        player.getInventory().setItem(0, grapes);
        player.getInventory().setSelectedSlot(0);
        for (int eaten = 0; eaten < 20; eaten++) {
            // The food level is emptied before every bite so the player is always able to eat.
            player.getFoodData().setFoodLevel(0);
            // The loop ticks the level until the player has finished eating each grape.
            player.gameMode.useItem(player, level, grapes, InteractionHand.MAIN_HAND);
            while (player.isUsingItem()) level.tick();
        }
        assertTrue(grapes.isEmpty());
        assertTrue(player.getFoodData().getFoodLevel() > 0);
        int seeds = carried(item("red_grape_seeds"));
        // Seeds drop on some bites but not all: at least one and fewer than 20.
        assertTrue(seeds > 0 && seeds < 20, "seeds " + seeds);
    }

    @Test
    void potCrushesGrapesIntoJuice() {
        BlockPos pot = place(player, "grapevine_pot", floor(0, 50));
        // The pot ignores items that are not grapes.
        assertEquals(InteractionResult.PASS, use(player, pot, new ItemStack(Items.APPLE)));
        // Five red grapes and one white grape fill the pot.
        for (int i = 0; i < 6; i++) use(player, pot, new ItemStack(item(i == 5 ? "white_grape" : "red_grape")));
        ItemStack seventh = new ItemStack(item("red_grape"));
        // A seventh grape is refused and its stack keeps its count of 1.
        assertEquals(InteractionResult.PASS, use(player, pot, seventh));
        assertEquals(1, seventh.getCount());
        use(player, pot, new ItemStack(VineryRegistry.WINE_BOTTLE));
        // After six grapes and one bottle use, the stage reads 3.
        assertEquals(3, level.getBlockState(pot).getValue(CatalogGrapevinePotBlock.STAGE));
        // Each of three falls from height 1.5 raises the stage by one, up to 6.
        for (int i = 0; i < 3; i++) level.getBlockState(pot).getBlock().fallOn(level, level.getBlockState(pot), pot, player, 1.5);
        assertEquals(6, level.getBlockState(pot).getValue(CatalogGrapevinePotBlock.STAGE));
        // An empty inventory and slot 8 selected make carried count only the juice that comes out.
        player.getInventory().clearContent();
        player.getInventory().setSelectedSlot(8);
        use(player, pot, new ItemStack(VineryRegistry.WINE_BOTTLE));
        use(player, pot, new ItemStack(VineryRegistry.WINE_BOTTLE));
        // Two bottles draw two red grapejuices even though one white grape went in, and the pot
        // returns to its default state.
        assertEquals(2, carried(item("red_grapejuice")));
        assertEquals(level.getBlockState(pot).getBlock().defaultBlockState(), level.getBlockState(pot));
    }

    @Test
    void bushesGrowWithTheConfiguredChanceAndAreHarvested() throws Exception {
        BlockPos soil = new BlockPos(4, 63, 50);
        level.setBlockAndUpdate(soil, Blocks.GRASS_BLOCK.defaultBlockState());
        // Seeds placed on grass put a red bush on the block above, at (4, 64, 50).
        BlockPos bush = place(player, "red_grape_seeds", soil);
        assertTrue(level.getBlockState(bush).is(VineryRegistry.RED_GRAPE_BUSH));
        // With a growth chance of 0, twenty random ticks leave the age at 0; with a chance of 1,
        // one tick is enough.
        withConfig("{\"blocks\":{\"grapeGrowthChance\":0.0}}", VineryGrapeConfig::load, () -> {
            for (int i = 0; i < 20; i++) level.getBlockState(bush).randomTick(level, bush, level.getRandom());
            assertEquals(0, level.getBlockState(bush).getValue(GrapeBushBlock.AGE));
        });
        withConfig("{\"blocks\":{\"grapeGrowthChance\":1.0}}", VineryGrapeConfig::load, () -> {
            level.getBlockState(bush).randomTick(level, bush, level.getRandom());
            assertEquals(1, level.getBlockState(bush).getValue(GrapeBushBlock.AGE));
        });
        // An empty hand on a young bush does nothing.
        assertInstanceOf(InteractionResult.Pass.class, use(player, bush, ItemStack.EMPTY));
        ItemStack boneMeal = new ItemStack(Items.BONE_MEAL, 2);
        // Bone meal raises the age by one and uses only one of the two items.
        use(player, bush, boneMeal);
        assertEquals(2, level.getBlockState(bush).getValue(GrapeBushBlock.AGE));
        assertEquals(1, boneMeal.getCount());

        assertEquals("VINERY_MATURE_BUSH_PASS pos=4, 64, 50 color=red", TestHost.command(server, "vinerytest mature 4 64 50 red").getFirst());
        assertEquals(3, level.getBlockState(bush).getValue(GrapeBushBlock.AGE));
        // Harvesting a mature bush (age 3) by hand drops it back to age 1.
        use(player, bush, ItemStack.EMPTY);
        assertEquals(1, level.getBlockState(bush).getValue(GrapeBushBlock.AGE));
        int picked = level.getEntitiesOfClass(ItemEntity.class, new AABB(bush).inflate(1)).stream()
                .filter(drop -> drop.getItem().is(VineryRegistry.RED_GRAPE)).mapToInt(drop -> drop.getItem().getCount()).sum();
        // Two or three red grapes drop within a block of the bush.
        assertTrue(picked == 2 || picked == 3, "picked " + picked);
    }

    @Test
    void jungleGrapeSeedsPlantOnAWall() {
        BlockPos wall = floor(8, 50);
        // Using the seeds on the wall's north face puts the bush on the north side, with its SOUTH
        // vine face set toward the wall.
        use(player, wall, Direction.NORTH, Vec3.atCenterOf(wall), new ItemStack(item("jungle_grape_seeds_red")));
        assertTrue(level.getBlockState(wall.north()).is(block("jungle_grape_bush_red")) && level.getBlockState(wall.north()).getValue(VineBlock.SOUTH));
    }
}
