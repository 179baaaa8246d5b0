/*
 * Plays through the Vinery blocks in a shared server level using helpers from VineryTestSupport:
 * seating on chairs, two-block tables, soil and grass slabs, stackable logs, fruit leaves and
 * saplings, flower pots, grape stems and lattices, and signs and standards. Each test builds on
 * its own floor patch at a distinct x along z 70, so the tests do not disturb each other. Growth
 * that depends on chance is either made certain with a temporary config through withConfig or
 * repeated until it happens, with a bounded number of tries.
 */
package net.garnotec.vineryport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class VineryBlocksTest extends VineryTestSupport {
    /**
     * Calls randomTick directly on the block state count times, rather than waiting for the level
     * to choose this position.
     */
    private static void randomTicks(BlockPos pos, int count) {
        for (int i = 0; i < count; i++) level.getBlockState(pos).randomTick(level, pos, level.getRandom());
    }

    @Test
    void chairSeatsThePlayerUntilItIsBroken() {
        player.setYRot(0);
        BlockPos chair = place(player, "dark_cherry_chair", floor(0, 70));
        assertTrue(level.getBlockState(chair.above()).is(block("dark_cherry_chair")));
        // Using the chair with an empty hand seats the player on a VinerySeat that occupies the
        // chair.
        use(player, chair.above(), ItemStack.EMPTY);
        VinerySeat seat = assertInstanceOf(VinerySeat.class, player.getVehicle());
        assertTrue(seat.occupies(chair));
        // A use on the lower position is answered with PASS while the player is seated.
        assertEquals(InteractionResult.PASS, use(player, chair, ItemStack.EMPTY));
        player.gameMode.destroyBlock(chair.above());
        assertTrue(level.getBlockState(chair).isAir());
        // Once the chair is broken, one tick is needed before the player is dismounted and the
        // seat removed.
        ticks(level, 1);
        assertFalse(player.isPassenger());
        assertTrue(seat.isRemoved());
    }

    @Test
    void tablesStandAndTheBigTableTakesTwoBlocks() {
        player.setYRot(0);
        assertTrue(level.getBlockState(place(player, "dark_cherry_table", floor(4, 70))).is(block("dark_cherry_table")));
        BlockPos foot = place(player, "dark_cherry_big_table", floor(6, 70));
        // A floor is also added at x 5, under the big table's head half.
        floor(5, 70);
        BlockPos head = foot.west();
        assertEquals(BedPart.HEAD, level.getBlockState(head).getValue(CatalogBigTableBlock.PART));
        // Breaking the HEAD half also removes the foot half.
        player.gameMode.destroyBlock(head);
        assertTrue(level.getBlockState(foot).isAir());
    }

    @Test
    void soilSlabsTurnToPathsSpreadGrassAndHoldPlants() {
        BlockPos slab = floor(10, 70).above();
        level.setBlockAndUpdate(slab, block("dirt_slab").defaultBlockState());
        // An iron shovel turns a dirt slab into a path slab.
        use(player, slab, new ItemStack(Items.IRON_SHOVEL));
        assertTrue(level.getBlockState(slab).is(block("dirt_path_slab")));
        // A solid block on top of the path slab turns it back into dirt within two ticks.
        level.setBlockAndUpdate(slab.above(), Blocks.STONE.defaultBlockState());
        ticks(level, 2);
        assertTrue(level.getBlockState(slab).is(block("dirt_slab")));
        level.setBlockAndUpdate(slab.above(), Blocks.AIR.defaultBlockState());

        BlockPos grass = slab.east();
        level.setBlockAndUpdate(grass, block("grass_slab").defaultBlockState().setValue(SlabBlock.TYPE, SlabType.DOUBLE));
        // A double grass slab spreads onto the neighbouring dirt slab by random ticks. The loop
        // stops early once it has spread, and gives up after 400 tries.
        for (int i = 0; i < 400 && !level.getBlockState(slab).is(block("grass_slab")); i++) randomTicks(grass, 1);
        assertTrue(level.getBlockState(slab).is(block("grass_slab")));
        // Grape seeds used on a grass slab plant a red grape bush above it.
        assertInstanceOf(InteractionResult.Success.class, use(player, grass, new ItemStack(VineryRegistry.RED_GRAPE_SEEDS)));
        assertTrue(level.getBlockState(grass.above()).is(VineryRegistry.RED_GRAPE_BUSH));
    }

    @Test
    void logsStackLightAndStrip() {
        BlockPos log = place(player, "stackable_log", floor(14, 70));
        // Using a stackable log on the placed log adds a second log, and flint and steel lights
        // the stack. The lit stack of two gives light 13.
        use(player, log, new ItemStack(item("stackable_log")));
        use(player, log, new ItemStack(Items.FLINT_AND_STEEL));
        assertEquals(2, level.getBlockState(log).getValue(CatalogStackableLogBlock.LOGS));
        assertEquals(13, level.getBlockState(log).getLightEmission());
        // Broken, the stack of two drops two logs, a double slab two slabs and a single slab one.
        BlockPos slab = floor(18, 70).above();
        level.setBlockAndUpdate(slab, block("dirt_slab").defaultBlockState().setValue(SlabBlock.TYPE, SlabType.DOUBLE));
        level.setBlockAndUpdate(slab.above(2), block("dirt_slab").defaultBlockState());
        // The level's random is seeded so that the drop counts checked below are the same on every
        // run.
        level.getRandom().setSeed(2);
        for (BlockPos broken : List.of(log, slab, slab.above(2))) player.gameMode.destroyBlock(broken);
        // Each broken position's drops are summed over the item entities inside that block's box,
        // in the order log, double slab, single slab.
        assertEquals(List.of(2, 2, 1), List.of(log, slab, slab.above(2)).stream().map(broken -> level.getEntitiesOfClass(ItemEntity.class, new AABB(broken)).stream().mapToInt(drop -> drop.getItem().getCount()).sum()).toList());

        BlockPos wood = floor(16, 70).above();
        level.setBlockAndUpdate(wood, block("dark_cherry_log").defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X));
        // A golden axe strips the log, and the X axis is kept.
        use(player, wood, new ItemStack(Items.GOLDEN_AXE));
        assertEquals(block("stripped_dark_cherry_log").defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X), level.getBlockState(wood));
    }

    @Test
    void fruitLeavesBearWithTheConfiguredChanceAndSaplingsGrowTrees() throws Exception {
        BlockPos leaves = floor(20, 70).above();
        level.setBlockAndUpdate(leaves, block("apple_leaves").defaultBlockState());
        // With a growth chance of 0, twenty random ticks never give fruit. With a chance of 1, a
        // single tick does.
        withConfig("{\"blocks\":{\"appleGrowthChance\":0.0}}", VineryFruitConfig::load, () -> randomTicks(leaves, 20));
        assertFalse(level.getBlockState(leaves).getValue(FruitLeavesBlock.HAS_FRUIT));
        withConfig("{\"blocks\":{\"appleGrowthChance\":1.0}}", VineryFruitConfig::load, () -> randomTicks(leaves, 1));
        assertTrue(level.getBlockState(leaves).getValue(FruitLeavesBlock.HAS_FRUIT));
        // Using the fruiting leaves with an empty hand picks the fruit and clears HAS_FRUIT.
        use(player, leaves, ItemStack.EMPTY);
        assertFalse(level.getBlockState(leaves).getValue(FruitLeavesBlock.HAS_FRUIT));

        BlockPos soil = new BlockPos(24, 63, 70);
        level.setBlockAndUpdate(soil, Blocks.GRASS_BLOCK.defaultBlockState());
        BlockPos sapling = place(player, "apple_tree_sapling", soil);
        // Bone meal is applied until the sapling's position holds an apple log, with at most 40
        // tries. The tree must then have leaves 4 blocks above.
        for (int i = 0; i < 40 && !level.getBlockState(sapling).is(block("apple_log")); i++) use(player, sapling, new ItemStack(Items.BONE_MEAL));
        assertTrue(level.getBlockState(sapling).is(block("apple_log")));
        assertTrue(level.getBlockState(sapling.above(4)).is(block("apple_leaves")));
    }

    @Test
    void saplingsGoIntoFlowerPots() {
        BlockPos pot = floor(40, 70).above();
        level.setBlockAndUpdate(pot, Blocks.FLOWER_POT.defaultBlockState());
        ItemStack sapling = new ItemStack(item("dark_cherry_sapling"));
        use(player, pot, sapling);
        // The sapling is consumed from the held stack when it goes into the pot.
        assertTrue(level.getBlockState(pot).is(block("potted_dark_cherry_tree_sapling")) && sapling.isEmpty());
    }

    @Test
    void stemsAndLatticesCultivateGrapes() throws Exception {
        BlockPos stem = place(player, "grapevine_stem", floor(28, 70));
        use(player, stem, new ItemStack(item("white_grape_seeds")));
        // Seeds set the stem's TYPE to the grape type that fromSeed maps them to.
        assertEquals(CatalogGrapeType.fromSeed(item("white_grape_seeds")), level.getBlockState(stem).getValue(CatalogGrapevineStemBlock.TYPE));
        use(player, stem, new ItemStack(Items.BONE_MEAL));
        // Bone meal followed by two random ticks at a growth chance of 1 brings the stem to AGE 3.
        withConfig("{\"blocks\":{\"grapeGrowthChance\":1.0}}", VineryGrapeConfig::load, () -> randomTicks(stem, 2));
        assertEquals(3, level.getBlockState(stem).getValue(CatalogGrapevineStemBlock.AGE));
        // Harvesting with an empty hand sets the stem back to AGE 1.
        use(player, stem, ItemStack.EMPTY);
        assertEquals(1, level.getBlockState(stem).getValue(CatalogGrapevineStemBlock.AGE));

        BlockPos lattice = place(player, "oak_lattice", floor(30, 70));
        use(player, lattice, new ItemStack(item("red_grape_seeds")));
        assertEquals(CatalogGrapeType.fromSeed(item("red_grape_seeds")), level.getBlockState(lattice).getValue(CatalogGrapevineStemBlock.TYPE));
        // The lattice's block entity must save Initialized as true once it has been planted.
        assertTrue(level.getBlockEntity(lattice).saveWithoutMetadata().getBooleanOr("Initialized", false));
    }

    @Test
    void signsAndBannersPlace() {
        BlockPos sign = place(player, "dark_cherry_sign", floor(34, 70));
        assertTrue(level.getBlockState(sign).is(block("dark_cherry_sign")));
        assertInstanceOf(SignBlockEntity.class, level.getBlockEntity(sign));

        BlockPos wall = floor(36, 70).above();
        level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        // Using the standard on a stone block's south face places the wall variant in front of it.
        use(player, wall, Direction.SOUTH, Vec3.atCenterOf(wall), new ItemStack(item("vinery_standard")));
        assertTrue(level.getBlockState(wall.south()).is(block("vinery_wall_standard")));
        BlockPos standard = place(player, "vinery_standard", floor(38, 70));
        assertTrue(level.getBlockState(standard).is(block("vinery_standard")));
        floor(38, 72);
        // The player is moved onto a new floor at x 38, z 72, near the standing standard. After 81
        // ticks the player must have the LUCK effect.
        player.teleportTo(38.5, 64, 72.5);
        ticks(level, 81);
        assertTrue(player.hasEffect(VineryMobEffects.LUCK));
    }
}
