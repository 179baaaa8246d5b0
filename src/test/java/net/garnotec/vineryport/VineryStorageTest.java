/*
 * Places Vinery storage blocks, right-clicks them with chosen stacks using VineryTestSupport's
 * place, use, floor, item and carried helpers, and checks the result twice: in the live block
 * entity and in a copy rebuilt from its saved data. The tests cover a wine rack, a shelf, a wine
 * box, bottles placed on the floor and a catalog barrel that opens as a chest. Each block sits at
 * its own floor position, and the shared player's inventory is cleared only where a carried count
 * has to start from zero.
 */
package net.garnotec.vineryport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnotec.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class VineryStorageTest extends VineryTestSupport {
    /** The block entity as a fresh load of its saved data would give it. */
    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> T reloaded(BlockPos pos) {
        // Builds a new block entity of the same type and state, then loads it from
        // saveWithoutMetadata, so assertions only see what survives a save.
        BlockEntity saved = level.getBlockEntity(pos);
        BlockEntity loaded = saved.getType().create(pos, saved.getBlockState());
        loaded.loadWithComponents(TagValueInput.create(saved.saveWithoutMetadata()));
        return (T) loaded;
    }

    @Test
    void wineRackStoresBottlesInTheClickedOpening() {
        // A yaw of 0 fixes the direction the rack faces when it is placed.
        player.setYRot(0);
        BlockPos rack = place(player, "oak_wine_rack_small", floor(0, 60));
        Vec3 top = new Vec3(0.5, 64.8, 60);
        ItemStack wine = new ItemStack(item("cherry_wine"), 2);
        // Clicking the top opening with two bottles stores one bottle in slot 0 and logs a line
        // showing a capacity of 4.
        String log = TestHost.log(() -> use(player, rack, Direction.NORTH, top, wine));
        assertTrue(log.contains("VINERY_RACK_STORED pos=0, 64, 60 slot=0 count=1 capacity=4"), log);
        assertEquals(1, player.getMainHandItem().getCount());
        // A second bottle clicked lower on the north face, and another on the east face, still
        // leave the rack holding only one bottle.
        assertEquals(InteractionResult.CONSUME, use(player, rack, Direction.NORTH, new Vec3(0.2, 64.5, 60), new ItemStack(item("aegis_wine"))));
        use(player, rack, Direction.EAST, new Vec3(1, 64.5, 60.5), new ItemStack(item("cherry_wine")));
        assertEquals(1, ((WineRackBlockEntity) level.getBlockEntity(rack)).size());
        assertTrue(VineryStorageTest.<WineRackBlockEntity>reloaded(rack).get(0).is(item("cherry_wine")));
        // With the inventory empty, clicking the top opening with a stick takes the stored bottle
        // back into the inventory.
        player.getInventory().clearContent();
        use(player, rack, Direction.NORTH, top, new ItemStack(Items.STICK));
        assertTrue(((WineRackBlockEntity) level.getBlockEntity(rack)).isEmpty());
        assertEquals(1, carried(item("cherry_wine")));
    }

    @Test
    void shelfBoxAndPlacedBottlesKeepAndReturnWine() {
        player.getInventory().clearContent();
        BlockPos shelf = place(player, "dark_cherry_shelf", floor(4, 60));
        // The shelf keeps both bottles after a reload, and an empty-hand click returns one red
        // wine.
        use(player, shelf, new ItemStack(item("aegis_wine")));
        use(player, shelf, new ItemStack(item("red_wine")));
        assertEquals(2, VineryStorageTest.<WineRackBlockEntity>reloaded(shelf).size());
        use(player, shelf, ItemStack.EMPTY);
        assertEquals(1, carried(item("red_wine")));

        BlockPos box = place(player, "wine_box", floor(6, 60));
        use(player, box, new ItemStack(item("cherry_wine")));
        // The first click on the box leaves slot 0 empty. After a sneaking empty-hand click, the
        // same click stores the wine.
        assertTrue(((WineStorageBlockEntity) level.getBlockEntity(box)).get(0).isEmpty());
        player.setShiftKeyDown(true);
        use(player, box, ItemStack.EMPTY);
        player.setShiftKeyDown(false);
        use(player, box, new ItemStack(item("cherry_wine")));
        assertTrue(VineryStorageTest.<WineStorageBlockEntity>reloaded(box).get(0).is(item("cherry_wine")));
        use(player, box, ItemStack.EMPTY);
        assertEquals(1, carried(item("cherry_wine")));

        BlockPos bottles = floor(8, 60).above();
        // Sneaking with red wine on the block below places a bottle block at the position above,
        // and a second click adds a second bottle to it.
        player.setShiftKeyDown(true);
        use(player, bottles.below(), new ItemStack(item("red_wine")));
        player.setShiftKeyDown(false);
        use(player, bottles, new ItemStack(item("red_wine")));
        assertEquals(2, VineryStorageTest.<WineStorageBlockEntity>reloaded(bottles).size());
        use(player, bottles, ItemStack.EMPTY);
        // Two empty-hand clicks take both bottles back and leave air. The 3 carried red wines are
        // these 2 plus the 1 taken from the shelf.
        use(player, bottles, ItemStack.EMPTY);
        assertTrue(level.getBlockState(bottles).isAir());
        assertEquals(3, carried(item("red_wine")));
    }

    @Test
    void catalogContainerOpensAsAChestAndKeepsItsItems() {
        BlockPos barrel = place(player, "dark_cherry_barrel", floor(12, 60));
        use(player, barrel, ItemStack.EMPTY);
        ChestMenu menu = assertInstanceOf(ChestMenu.class, player.containerMenu);
        // The barrel opens a three-row chest menu, and its OPEN state stays true until the menu is
        // closed.
        assertEquals(3, menu.getRowCount());
        assertTrue(level.getBlockState(barrel).getValue(OpenableFacingCatalogBlock.OPEN));
        // Slot 26 is the last of the 27 slots. The 5 apples placed there must still be there after
        // a reload.
        menu.getSlot(26).set(new ItemStack(Items.APPLE, 5));
        player.closeContainer();
        assertFalse(level.getBlockState(barrel).getValue(OpenableFacingCatalogBlock.OPEN));
        assertEquals(5, VineryStorageTest.<CatalogContainerBlockEntity>reloaded(barrel).getItem(26).getCount());
        // Breaking the barrel drops its contents, including the apples, as item entities at its
        // position.
        player.gameMode.destroyBlock(barrel);
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(barrel)).stream().anyMatch(drop -> drop.getItem().is(Items.APPLE)));
    }
}
