/*
 * Opens the culture machines' menus and the feeder through the same block placement and empty-hand
 * use a player performs, on a stone row at y 63, z 60. One test registers a player with Floodgate
 * and checks that menus arrive as padded generic chest layouts whose clicks still reach the block
 * entity's slots. The other fills the feeder's slots, ticks, checks the stored food points and the
 * block state flags, then lets a hungry triceratops beside it eat. The helpers place a block on a
 * fresh stone floor, open it with an empty hand, and advance the level a number of ticks.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.geysermc.floodgate.api.FloodgateApi;
import org.junit.jupiter.api.Test;

/** The feeder and the machines' menus, placed, used and ticked as the host does. */
class FossilsFeederTest extends ServerTest {
    @Test
    void bedrockPlayerGetsPaddedChestMenusWhoseClicksReachTheSlots() {
        ServerPlayer bedrock = TestHost.player(server, "FeederBedrock");
        // Registered with Floodgate, this player receives generic chest menus in place of the
        // machines' own menu types.
        FloodgateApi.getInstance().addPlayer(bedrock.getUUID());
        // The analyzer's 13 slots pad to two rows; the padding refuses what the real slot takes.
        BlockPos analyzer = place(bedrock, FossilsRegistry.ANALYZER, 0);
        AbstractContainerMenu menu = bedrock.containerMenu;
        assertEquals(MenuType.GENERIC_9x2, menu.getType());
        // Clicking slot 13, the first padding slot after the real 0 to 12, is refused and keeps
        // both fossils carried; a right click (button 1) on slot 0 then puts one down, leaving 1
        // carried and 1 in the analyzer.
        menu.setCarried(new ItemStack(FossilsRegistry.BIO_FOSSIL, 2));
        menu.clicked(13, 0, ContainerInput.PICKUP, bedrock);
        menu.clicked(0, 1, ContainerInput.PICKUP, bedrock);
        assertEquals(1, menu.getCarried().getCount());
        assertEquals(1, ((Container) level.getBlockEntity(analyzer)).getItem(0).getCount());
        bedrock.closeContainer();
        // The feeder's 3 slots pad to one row.
        BlockPos feeder = place(bedrock, FossilsRegistry.FEEDER, 2);
        menu = bedrock.containerMenu;
        // Three slots fit in one row of nine, so the menu is GENERIC_9x1.
        assertEquals(MenuType.GENERIC_9x1, menu.getType());
        menu.setCarried(new ItemStack(Items.BEEF));
        // A left click places the carried beef into the feeder's slot 0.
        menu.clicked(0, 0, ContainerInput.PICKUP, bedrock);
        assertTrue(((Container) level.getBlockEntity(feeder)).getItem(0).is(Items.BEEF));
    }

    @Test
    void feederTurnsFoodIntoPointsAndFeedsAHungryCreature() {
        BlockPos pos = place(player, FossilsRegistry.FEEDER, 4);
        FeederMenu menu = assertInstanceOf(FeederMenu.class, player.containerMenu);
        // Slot 0 refuses dirt, which has no food value.
        assertFalse(menu.getSlot(0).mayPlace(new ItemStack(Items.DIRT)));
        menu.getSlot(0).set(new ItemStack(Items.BEEF, 2));
        menu.getSlot(1).set(new ItemStack(Items.WHEAT_SEEDS, 2));
        // Five ticks are enough to turn one item from each slot into points; the assertions below
        // show exactly one of each was consumed.
        ticks(5);
        // Beef is 3 nutrition × 7; seeds have no nutrition, so the PLANT fallback 17.
        FeederBlockEntity feeder = (FeederBlockEntity) level.getBlockEntity(pos);
        assertEquals(21, feeder.stored(FossilsFood.Type.MEAT));
        assertEquals(17, feeder.stored(FossilsFood.Type.PLANT));
        assertEquals(1, feeder.getItem(0).getCount());
        assertEquals(1, feeder.getItem(1).getCount());
        BlockState state = level.getBlockState(pos);
        // Both flags are set once the feeder holds meat points and plant points.
        assertTrue(state.getValue(FeederBlock.CARN) && state.getValue(FeederBlock.HERB));
        player.closeContainer();
        // The shipped data makes every species a herbivore: it eats PLANT points.
        NativePrehistoricEntity dino = (NativePrehistoricEntity) BuiltInRegistries.ENTITY_TYPE
                .getValue(FossilsRegistry.id("triceratops")).create(level, EntitySpawnReason.COMMAND);
        // The triceratops is placed one block east of the feeder, near enough to eat from it.
        dino.setPos(pos.getX() + 1.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(dino);
        dino.setHunger(10);
        int plant = feeder.stored(FossilsFood.Type.PLANT);
        // Within four ticks the creature's hunger rises above 10 and the feeder's plant total
        // falls.
        ticks(4);
        assertTrue(dino.hunger() > 10);
        assertTrue(feeder.stored(FossilsFood.Type.PLANT) < plant);
    }

    private static BlockPos place(ServerPlayer user, Block block, int x) {
        BlockPos floor = new BlockPos(x, 63, 60);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        // Using the block item on the floor's top face places the block above it.
        use(user, floor, new ItemStack(block));
        // An empty-hand use on the placed block opens its menu, which the tests read from
        // containerMenu.
        use(user, floor.above(), ItemStack.EMPTY);
        return floor.above();
    }

    private static void use(ServerPlayer user, BlockPos pos, ItemStack held) {
        user.setItemInHand(InteractionHand.MAIN_HAND, held);
        user.gameMode.useItemOn(user, level, held, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    private static void ticks(int count) {
        // Ticks only the level, not the whole server.
        for (int i = 0; i < count; i++) level.tick();
    }
}
