/*
 * Checks the apple press, the fermentation barrel and the aging and placing of wine bottles, each
 * under a short config set by withConfig for that test alone. Processing is driven by ticking the
 * level a counted number of times, so the tick counts asserted follow from the configured times.
 * The press is fed directly through its slot constants, while the barrel is driven through its
 * open menu and inspected with the test command. Every machine stands on the z = 40 row, apart
 * from the grape tests' z = 50 row.
 */
package net.garnotec.vineryport;

import static net.garnotec.vineryport.VineryTestSupport.item;
import static net.garnotec.vineryport.VineryTestSupport.place;
import static net.garnotec.vineryport.VineryTestSupport.ticks;
import static net.garnotec.vineryport.VineryTestSupport.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnotec.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class VineryMachinesTest extends VineryTestSupport {
    /**
     * Places a machine on the z = 40 row at the given x.
     */
    private static BlockPos floor(int x) {
        return floor(x, 40);
    }

    @Test
    void applePressMashesThenBottlesJuiceAndLeavesWrongInput() throws Exception {
        // Mashing is set to 10 ticks and fermenting to 20.
        withConfig("{\"blocks\":{\"applePressMashingTime\":10,\"applePressFermentationTime\":20}}", VineryMachineConfig::load, () -> {
            BlockPos pos = place(player, "apple_press", floor(0));
            ApplePressBlockEntity press = (ApplePressBlockEntity) level.getBlockEntity(pos);
            // The press refuses dirt as mash input; setItem bypasses that check, and the dirt then
            // sits for 15 ticks without being processed.
            assertFalse(press.canPlaceItem(ApplePressBlockEntity.MASH_INPUT, new ItemStack(Items.DIRT)));
            press.setItem(ApplePressBlockEntity.MASH_INPUT, new ItemStack(Items.DIRT));
            ticks(level, 15);
            assertTrue(press.getItem(ApplePressBlockEntity.MASH_INPUT).is(Items.DIRT));
            assertTrue(press.getItem(ApplePressBlockEntity.MASH_OUTPUT).isEmpty());

            press.setItem(ApplePressBlockEntity.MASH_INPUT, new ItemStack(Items.APPLE));
            press.setItem(ApplePressBlockEntity.BOTTLE_INPUT, new ItemStack(VineryRegistry.WINE_BOTTLE));
            // Apple mash is ready after 10 ticks.
            ticks(level, 10);
            assertTrue(press.getItem(ApplePressBlockEntity.MASH_OUTPUT).is(item("apple_mash")));
            // Juice is missing after 28 ticks in total and present after 29, and at that point the
            // mash and the bottle are used up.
            ticks(level, 18);
            assertTrue(press.getItem(ApplePressBlockEntity.PRODUCT_OUTPUT).isEmpty());
            ticks(level, 1);
            assertTrue(press.getItem(ApplePressBlockEntity.PRODUCT_OUTPUT).is(item("apple_juice")));
            assertTrue(press.getItem(ApplePressBlockEntity.MASH_OUTPUT).isEmpty());
            assertTrue(press.getItem(ApplePressBlockEntity.BOTTLE_INPUT).isEmpty());
            press.setItem(ApplePressBlockEntity.MASH_INPUT, new ItemStack(Items.APPLE));
            // With dirt blocking the mash output, a new apple is not mashed.
            press.setItem(ApplePressBlockEntity.MASH_OUTPUT, new ItemStack(Items.DIRT));
            ticks(level, 10);
            assertTrue(press.getItem(ApplePressBlockEntity.MASH_INPUT).is(Items.APPLE));
        });
    }

    @Test
    void barrelFermentsJuiceIntoTheRecipesWine() throws Exception {
        // A full fermentation takes 100 ticks and adds at most 50 fluid.
        withConfig("{\"blocks\":{\"totalFermentationTime\":100,\"maxFluidIncrease\":50}}", VineryMachineConfig::load, () -> {
            BlockPos pos = place(player, "fermentation_barrel", floor(4));
            // Using the barrel with an empty hand opens its menu for the player.
            use(player, pos, ItemStack.EMPTY);
            FermentationBarrelMenu menu = assertInstanceOf(FermentationBarrelMenu.class, player.containerMenu);
            assertFalse(menu.getSlot(1).mayPlace(new ItemStack(Items.DIRT)));
            menu.getSlot(0).set(new ItemStack(item("red_grapejuice")));
            menu.getSlot(1).set(new ItemStack(Items.SUGAR));
            ticks(level, 50);
            // At half of 100 ticks, progress scaled to 29 is 14, since 14.5 is floored.
            assertEquals(14, menu.scaledProgress(29));
            assertEquals(50, menu.fluidLevel());
            // While red juice is in the barrel, white juice is refused in slot 0.
            assertFalse(menu.getSlot(0).mayPlace(new ItemStack(item("white_grapejuice"))));
            // The inspect command reports the red juice, 50 fluid and an empty output.
            assertEquals(java.util.List.of("VINERY_BARREL_INSPECT_PASS pos=4, 64, 40 juice=red_general fluid=50 output=minecraft:air"),
                    TestHost.command(server, "vinerytest inspect 4 64 40"));
            ticks(level, 50);
            ItemStack wine = menu.getSlot(5).getItem();
            assertTrue(wine.is(item("red_wine")));
            // The wine is stamped with the current day, which is game time divided by 24000.
            assertEquals(level.getGameTime() / 24000, wine.get(VineryWineComponents.WINE_YEAR).brewedDay());
            // One batch uses 10 fluid, from 50 down to 40, and takes the sugar.
            assertEquals(40, menu.fluidLevel());
            assertTrue(menu.getSlot(1).getItem().isEmpty());
            assertTrue(menu.getSlot(4).getItem().isEmpty());
            menu.getSlot(1).set(new ItemStack(Items.SUGAR));
            menu.getSlot(4).set(new ItemStack(VineryRegistry.WINE_BOTTLE));
            ticks(level, 100);
            // New sugar and a bottle in slot 4 make a second wine, stacking the output to 2.
            assertEquals(2, menu.getSlot(5).getItem().getCount());
            player.closeContainer();
            // The block below the barrel is not a barrel, so inspect fails.
            assertTrue(TestHost.command(server, "vinerytest inspect 4 63 40").getFirst().startsWith("VINERY_BARREL_INSPECT_FAIL"));
        });
    }

    @Test
    void wineAgesByItsStampAndPlacesWhenSneaking() throws Exception {
        // One day per year and one year per effect level make the effect level rise by one each
        // day.
        withConfig("{\"items\":{\"wine\":{\"daysPerYear\":1,\"yearsPerEffectLevel\":1}}}", VineryWineConfig::load, () -> {
            ItemStack wine = new ItemStack(item("red_wine"), 2);
            player.getInventory().setItem(8, wine);
            // One tick in the inventory stamps the wine with the day it is on.
            ticks(level, 1);
            VineryWineYear year = wine.get(VineryWineComponents.WINE_YEAR);
            int brewed = (int) (level.getGameTime() / 24000);
            assertEquals(brewed, year.brewedDay());
            while (level.getGameTime() / 24000 < brewed + 2) level.tick();
            // Letting two more days pass leaves the stamp unchanged.
            assertEquals(year, wine.get(VineryWineComponents.WINE_YEAR));

            // Drinking takes 32 ticks.
            player.gameMode.useItem(player, level, wine, InteractionHand.MAIN_HAND);
            ticks(level, 32);
            // Two days of age give slow falling at amplifier 2 for about 2200 ticks, use one
            // bottle and return an empty wine bottle.
            assertEquals(2, player.getEffect(MobEffects.SLOW_FALLING).getAmplifier());
            assertEquals(2200, player.getEffect(MobEffects.SLOW_FALLING).getDuration(), 2);
            assertEquals(1, wine.getCount());
            assertTrue(player.getInventory().contains(new ItemStack(VineryRegistry.WINE_BOTTLE)));

            BlockPos floor = floor(8);
            place(player, "red_wine", floor);
            // Using wine on a block without sneaking places nothing.
            assertTrue(level.getBlockState(floor.above()).isAir());
            player.setShiftKeyDown(true);
            ItemStack held = wine.copy();
            use(player, floor, held);
            player.setShiftKeyDown(false);
            // Sneaking places the wine as a storage block holding the stack with its stamp
            // unchanged, and the held stack is used up.
            assertTrue(level.getBlockState(floor.above()).is(VineryTestSupport.block("red_wine")));
            ItemStack stored = ((WineStorageBlockEntity) level.getBlockEntity(floor.above())).get(0);
            assertEquals(year, stored.get(VineryWineComponents.WINE_YEAR));
            assertTrue(held.isEmpty());

            ItemStack mellohi = new ItemStack(item("mellohi_wine"));
            player.setItemInHand(InteractionHand.MAIN_HAND, mellohi);
            player.setHealth(10);
            player.gameMode.useItem(player, level, mellohi, InteractionHand.MAIN_HAND);
            ticks(level, 32);
            // Mellohi wine raises health from 10 to 14.
            assertEquals(14, player.getHealth());
        });
    }
}
