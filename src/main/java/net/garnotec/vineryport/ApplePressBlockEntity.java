/*
 * Runs a two-stage press. On each server tick, the mashing counter turns one item from the mash
 * input into the recipe result in the mash output. The fermenting counter then turns one
 * mash-output item into the product output, using up a bottle when the recipe asks for one. Each
 * stage looks up its recipe through VineryRecipes every time it is checked. A stage resets its
 * counter to zero as soon as its recipe or its output room is gone. The progress counters reach
 * the menu through a ContainerData view and are saved under two keys, with older keys read as
 * fallbacks.
 */
package net.garnotec.vineryport;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ApplePressBlockEntity extends RandomizableContainerBlockEntity {
    public static final int MASH_INPUT = 0;
    public static final int MASH_OUTPUT = 1;
    public static final int BOTTLE_INPUT = 2;
    public static final int PRODUCT_OUTPUT = 3;

    /**
     * Four slots indexed by the constants above. Loading replaces the whole list.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(4, ItemStack.EMPTY);
    private int mashingProgress;
    private int fermentingProgress;
    /**
     * Synced to the menu. Index 0 is mashing progress and 1 its total; 2 is fermenting progress
     * and 3 its total. Only the progress indices are writable; the totals come from the settings.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> mashingProgress;
                case 1 -> VineryMachineConfig.current().mashingTime();
                case 2 -> fermentingProgress;
                case 3 -> VineryMachineConfig.current().pressFermentationTime();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            if (index == 0) mashingProgress = value;
            if (index == 2) fermentingProgress = value;
        }

        @Override
        public int getCount() {
            return 4;
        }
    };

    public ApplePressBlockEntity(BlockPos pos, BlockState state) {
        super(VineryRegistry.APPLE_PRESS_BLOCK_ENTITY, pos, state);
    }

    /**
     * Mashing runs before fermenting in the same tick, so a freshly mashed item can already count
     * toward fermenting in that tick. For example, with a mashing time of 100, the 100th tick of
     * unbroken eligibility uses up one input and resets the counter.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, ApplePressBlockEntity press) {
        boolean changed = false;
        if (press.canMash()) {
            press.mashingProgress++;
            // The check uses >= rather than ==, so if the configured time drops below the current
            // progress, the stage finishes on the next tick.
            if (press.mashingProgress >= VineryMachineConfig.current().mashingTime()) {
                press.finishMashing();
                press.mashingProgress = 0;
                changed = true;
            }
        } else if (press.mashingProgress != 0) {
            press.mashingProgress = 0;
            changed = true;
        }
        if (press.canFerment()) {
            press.fermentingProgress++;
            if (press.fermentingProgress >= VineryMachineConfig.current().pressFermentationTime()) {
                press.finishFermenting();
                press.fermentingProgress = 0;
                changed = true;
            }
        } else if (press.fermentingProgress != 0) {
            press.fermentingProgress = 0;
            changed = true;
        }
        // Marks the block dirty on every tick while either counter runs, so progress is saved. An
        // idle press with both counters at zero is not marked.
        if (changed || press.mashingProgress > 0 || press.fermentingProgress > 0) {
            setChanged(level, pos, state);
        }
    }

    /**
     * Mashing needs a matching mash recipe for the current input and room for its whole result in
     * the mash output.
     */
    private boolean canMash() {
        ItemStack result = mashResult(items.get(MASH_INPUT));
        return !result.isEmpty() && canMerge(items.get(MASH_OUTPUT), result);
    }

    private void finishMashing() {
        ItemStack result = mashResult(items.get(MASH_INPUT));
        items.get(MASH_INPUT).shrink(1);
        mergeInto(MASH_OUTPUT, result);
    }

    private boolean canFerment() {
        ItemStack result = fermentResult(items.get(MASH_OUTPUT));
        return !result.isEmpty() && canMerge(items.get(PRODUCT_OUTPUT), result);
    }

    /**
     * Only called right after canFerment returned true in the same tick, so the ferment recipe
     * lookup matches here as well. A bottle is used up only when that recipe requires one.
     */
    private void finishFermenting() {
        ItemStack result = fermentResult(items.get(MASH_OUTPUT));
        VineryMachineRecipe recipe = recipe(VineryRecipes.Kind.FERMENT, items.get(MASH_OUTPUT));
        if (recipe.bottleRequired()) {
            items.get(BOTTLE_INPUT).shrink(1);
        }
        items.get(MASH_OUTPUT).shrink(1);
        mergeInto(PRODUCT_OUTPUT, result);
    }

    /**
     * The lookup always passes a single-item list, a fixed "" and 0, and whether the bottle slot
     * holds a wine bottle. Because of that flag, adding or removing the bottle can change which
     * ferment recipe matches, or whether any does.
     */
    private VineryMachineRecipe recipe(VineryRecipes.Kind kind, ItemStack input) {
        return VineryRecipes.find(level, kind, new VineryMachineRecipe.Input(
                List.of(input),
                "",
                0,
                items.get(BOTTLE_INPUT).is(VineryRegistry.WINE_BOTTLE)
        ));
    }

    private ItemStack mashResult(ItemStack input) {
        VineryMachineRecipe recipe = recipe(VineryRecipes.Kind.MASH, input);
        // The result is copied so that later growing or merging never changes the recipe's own
        // stack.
        return recipe == null ? ItemStack.EMPTY : recipe.result().copy();
    }

    private ItemStack fermentResult(ItemStack input) {
        VineryMachineRecipe recipe = recipe(VineryRecipes.Kind.FERMENT, input);
        return recipe == null ? ItemStack.EMPTY : recipe.result().copy();
    }

    /**
     * Because && binds tighter than ||, an empty slot accepts any result. A filled slot needs the
     * same item and components, and the total must fit the stack. For example, 60 plus 4 with a
     * limit of 64 passes, while 60 plus 5 fails.
     */
    private static boolean canMerge(ItemStack existing, ItemStack result) {
        return existing.isEmpty() || ItemStack.isSameItemSameComponents(existing, result)
                && existing.getCount() + result.getCount() <= existing.getMaxStackSize();
    }

    private void mergeInto(int slot, ItemStack result) {
        // An empty slot takes a fresh copy. A filled slot grows by the result count, which
        // canMerge has already checked.
        if (items.get(slot).isEmpty()) items.set(slot, result.copy());
        else items.get(slot).grow(result.getCount());
    }

    /**
     * The product output accepts nothing, so inserting items there is refused. The mash output
     * takes fermentable items, so fermenting can be fed directly without mashing.
     */
    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return switch (slot) {
            case MASH_INPUT -> VineryRecipes.accepts(level, VineryRecipes.Kind.MASH, stack);
            case MASH_OUTPUT -> VineryRecipes.accepts(level, VineryRecipes.Kind.FERMENT, stack);
            case BOTTLE_INPUT -> stack.is(VineryRegistry.WINE_BOTTLE);
            default -> false;
        };
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> values) {
        items = values;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.vinery.apple_press");
    }

    /**
     * Bedrock players get a one-row menu built without the progress data. Everyone else gets the
     * full press menu with the shared ContainerData.
     */
    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return VineryCrossplay.isBedrock(inventory.player)
                ? VineryCrossplay.oneRowMenu(id, inventory, this)
                : new ApplePressMenu(id, inventory, this, data);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A fresh empty list makes sure slots missing from the saved data load as empty instead of
        // keeping stale stacks.
        items = NonNullList.withSize(4, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        // Reads the current key first, then the older key, then 0. Negative saved values are
        // clamped to 0.
        mashingProgress = Math.max(0, input.getIntOr("mashing_progress", input.getIntOr("apple_press.progress1", 0)));
        fermentingProgress = Math.max(0, input.getIntOr("fermenting_progress", input.getIntOr("apple_press.progress2", 0)));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        ContainerHelper.saveAllItems(output, items);
        output.putInt("mashing_progress", mashingProgress);
        output.putInt("fermenting_progress", fermentingProgress);
        super.saveAdditional(output);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Drops happen only on the server. Clearing after the drop leaves the entity holding none
        // of the stacks it just spilled.
        if (level != null && !level.isClientSide()) {
            Containers.dropContents(level, pos, this);
            clearContent();
        }
        super.preRemoveSideEffects(pos, state);
    }
}
