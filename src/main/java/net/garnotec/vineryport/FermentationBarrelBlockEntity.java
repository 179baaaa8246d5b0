/*
 * Runs a six-slot fermenting barrel on the server tick. Each tick, bottled juice in slot 0 is
 * poured into an internal tank and the empty bottles are returned to slot 4. An exact recipe is
 * then looked up from the tank's juice type and amount, the ingredients in slots 1 to 3, and
 * whether a bottle is present. Progress advances only while the output slot can take the result;
 * at the configured time, one batch is crafted and progress restarts. Tank level, juice type and
 * progress are saved with the items and shared with the menu through a five-value ContainerData,
 * where the juice type travels as a small integer.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Six-slot barrel. Bottled juice is poured into an internal tank, and a matching recipe ferments
 * over the configured fermentation time before its result goes to OUTPUT.
 */
public final class FermentationBarrelBlockEntity extends RandomizableContainerBlockEntity {
    /**
     * Slot indexes into items; the menu adds its slots in this same order, so menu and container
     * indexes agree for 0 to 5.
     */
    public static final int JUICE_INPUT = 0;
    public static final int FIRST_INGREDIENT = 1;
    public static final int LAST_INGREDIENT = 3;
    public static final int BOTTLE_INPUT = 4;
    public static final int OUTPUT = 5;
    /**
     * Not read by the barrel's own logic, which uses the configured maxFluid; the menu falls back
     * to it when the synced maximum is zero.
     */
    public static final int MAX_FLUID = 100;

    /**
     * Replaced with a fresh six-slot list on load, so code must read it through items rather than
     * keep a reference across a load.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(6, ItemStack.EMPTY);
    /**
     * Counts consecutive ticks in which a recipe matched and its result fitted; any tick without
     * both resets it to zero.
     */
    private int fermentationProgress;
    /**
     * Raised in whole steps of the configured fluidIncrease per bottle poured, and lowered by each
     * recipe's juiceAmount.
     */
    private int fluidLevel;
    /**
     * An empty string means the tank holds no juice; serverTick clears it once fluidLevel reaches
     * zero, so a different juice can then be poured.
     */
    private String juiceType = "";

    /**
     * Index map: 0 progress, 1 configured fermentation time, 2 tank level, 3 encoded juice type, 4
     * configured max fluid. set writes only 0, 2 and 3, because 1 and 4 are always read from the
     * config.
     */
    private final ContainerData data = new ContainerData() {
        @Override public int get(int id) { return switch (id) {case 0->fermentationProgress; case 1->VineryMachineConfig.current().fermentationTime(); case 2->fluidLevel; case 3->encodeJuiceType(juiceType); case 4->VineryMachineConfig.current().maxFluid(); default->0;}; }
        @Override public void set(int id, int value) { if (id == 0) fermentationProgress = value; if (id == 2) fluidLevel = value; if (id == 3) juiceType = decodeJuiceType(value); }
        @Override public int getCount() { return 5; }
    };

    public FermentationBarrelBlockEntity(BlockPos pos, BlockState state) { super(VineryRegistry.FERMENTATION_BARREL_BLOCK_ENTITY, pos, state); }
    /**
     * Draining runs first, so juice poured this tick already counts toward the recipe lookup;
     * changed collects every state change so the block is marked dirty at most once.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, FermentationBarrelBlockEntity barrel) {
        boolean changed = barrel.drainJuice(level, pos);
        var recipe = barrel.currentRecipe();
        // With a fermentation time of 200, the craft happens on the 200th consecutive eligible
        // tick, and progress returns to 0 in that same tick.
        if (recipe != null && barrel.canOutput(recipe)) { barrel.fermentationProgress++; if (barrel.fermentationProgress >= VineryMachineConfig.current().fermentationTime()) { barrel.craft(recipe); barrel.fermentationProgress = 0; } changed = true; }
        else if (barrel.fermentationProgress != 0) { barrel.fermentationProgress = 0; changed = true; }
        if (barrel.fluidLevel == 0 && !barrel.juiceType.isEmpty()) { barrel.juiceType = ""; changed = true; }
        if (changed) setChanged(level, pos, state);
    }
    /**
     * Returns true only when some juice was actually moved into the tank.
     */
    private boolean drainJuice(Level level, BlockPos pos) {
        ItemStack input = items.get(JUICE_INPUT);
        if (input.isEmpty()) return false;
        String itemId = BuiltInRegistries.ITEM.getKey(input.getItem()).toString(); String incomingType = VineryFermentationRecipes.juiceType(itemId);
        // Refuses items with no juice type, and any juice whose type differs from a non-empty
        // tank.
        if (incomingType.isEmpty() || (fluidLevel > 0 && !juiceType.equals(incomingType))) return false;
        var settings = VineryMachineConfig.current();
        // Pours at most four bottles per tick, bounded by the stack size and by the free space
        // counted in whole fluidIncrease steps. For example, with max 100, level 40, step 25 and 3
        // bottles, this gives min(4, min(3, 60/25=2)) = 2. At level 90, 10/25 = 0, so nothing is
        // poured.
        int accepted = Math.min(4, Math.min(input.getCount(), (settings.maxFluid() - fluidLevel) / settings.fluidIncrease())); if (accepted <= 0) return false;
        juiceType = incomingType; fluidLevel += accepted * settings.fluidIncrease(); input.shrink(accepted);
        // Empties go into an empty bottle slot, merge with matching bottles if the whole batch
        // fits, and otherwise drop as an item above the block.
        ItemStack empties = new ItemStack(VineryRegistry.WINE_BOTTLE, accepted); ItemStack bottleSlot = items.get(BOTTLE_INPUT);
        if (bottleSlot.isEmpty()) items.set(BOTTLE_INPUT, empties);
        else if (ItemStack.isSameItemSameComponents(bottleSlot, empties) && bottleSlot.getCount() + accepted <= bottleSlot.getMaxStackSize()) bottleSlot.grow(accepted);
        else Containers.dropItemStack(level, pos.getX() + .5, pos.getY() + 1, pos.getZ() + .5, empties);
        return true;
    }
    /**
     * Empty ingredient slots are skipped in the id list, and the bottle flag is true only for wine
     * bottles in slot 4.
     */
    private VineryGeneratedFermentationRecipes.Recipe currentRecipe() { return VineryFermentationRecipes.exact(juiceType, fluidLevel, ingredientIds(), items.get(BOTTLE_INPUT).is(VineryRegistry.WINE_BOTTLE)); }
    /**
     * The result must resolve to a real item, and the output must be empty or hold the same item
     * and components with room for the whole result count.
     */
    private boolean canOutput(VineryGeneratedFermentationRecipes.Recipe recipe) {
        ItemStack result = result(recipe); ItemStack existing = items.get(OUTPUT);
        return !result.isEmpty() && (existing.isEmpty() || ItemStack.isSameItemSameComponents(existing, result) && existing.getCount() + result.getCount() <= existing.getMaxStackSize());
    }
    /**
     * Wine items built here are passed to WineBlockItem.stampIfAbsent, which happens only on a
     * server level.
     */
    private ItemStack result(VineryGeneratedFermentationRecipes.Recipe recipe) {
        ItemStack result = stackFor(recipe.result(), recipe.resultCount()); if (level instanceof ServerLevel server && result.getItem() instanceof WineBlockItem) WineBlockItem.stampIfAbsent(result, server); return result;
    }
    /**
     * Assumes canOutput passed this tick; the result is rebuilt here rather than reused from that
     * check.
     */
    private void craft(VineryGeneratedFermentationRecipes.Recipe recipe) {
        ItemStack result = result(recipe);
        if (items.get(OUTPUT).isEmpty()) items.set(OUTPUT, result); else items.get(OUTPUT).grow(result.getCount());
        if (recipe.bottleRequired()) items.get(BOTTLE_INPUT).shrink(1); fluidLevel -= recipe.juiceAmount();
        // Works on a copy of the recipe's ingredient ids, so each slot can claim at most one
        // listed id; a recipe listing an id twice therefore takes one item from each of two slots
        // holding it.
        java.util.List<String> remaining = new java.util.ArrayList<>(recipe.ingredients());
        for (int slot = FIRST_INGREDIENT; slot <= LAST_INGREDIENT; slot++) { ItemStack stack = items.get(slot); String id = stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(); if (remaining.remove(id)) stack.shrink(1); }
    }
    /**
     * Ids are returned in slot order, so the list holds between zero and three entries.
     */
    private java.util.List<String> ingredientIds() { java.util.List<String> result = new java.util.ArrayList<>(); for (int slot = FIRST_INGREDIENT; slot <= LAST_INGREDIENT; slot++) { ItemStack stack = items.get(slot); if (!stack.isEmpty()) result.add(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()); } return result; }

    /**
     * Juice is accepted only if known and matching the tank (any juice when the tank is empty),
     * ingredient slots take only known ingredients, slot 4 takes only wine bottles, and the output
     * slot rejects everything.
     */
    @Override public boolean canPlaceItem(int slot, ItemStack stack) {
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        if (slot == JUICE_INPUT) { String incoming = VineryFermentationRecipes.juiceType(id); return !incoming.isEmpty() && (fluidLevel == 0 || juiceType.equals(incoming)); }
        if (slot >= FIRST_INGREDIENT && slot <= LAST_INGREDIENT) return VineryFermentationRecipes.isIngredient(id);
        return slot == BOTTLE_INPUT && stack.is(VineryRegistry.WINE_BOTTLE);
    }
    public int fluidLevel() { return fluidLevel; } public String juiceType() { return juiceType; }
    @Override protected NonNullList<ItemStack> getItems() { return items; } @Override protected void setItems(NonNullList<ItemStack> values) { items = values; } @Override public int getContainerSize() { return items.size(); }
    @Override protected Component getDefaultName() { return Component.translatable("block.vinery.fermentation_barrel"); }
    /**
     * Players for whom VineryCrossplay.isBedrock is true get a one-row menu without the data
     * values; everyone else gets the full barrel menu bound to data.
     */
    @Override protected AbstractContainerMenu createMenu(int id, Inventory inventory) { return VineryCrossplay.isBedrock(inventory.player) ? VineryCrossplay.oneRowMenu(id, inventory, this) : new FermentationBarrelMenu(id, inventory, this, data); }
    /**
     * The list is reset to six empty stacks before loading, so slots absent from the saved data
     * end up empty; missing keys default to zero or an empty juice type.
     */
    @Override protected void loadAdditional(ValueInput input) { super.loadAdditional(input); items = NonNullList.withSize(6, ItemStack.EMPTY); ContainerHelper.loadAllItems(input, items); fermentationProgress = input.getIntOr("fermentation_progress", 0); fluidLevel = input.getIntOr("fluid_level", 0); juiceType = input.getString("juice_type").orElse(""); }
    /**
     * Key names must match those read in loadAdditional.
     */
    @Override protected void saveAdditional(ValueOutput output) { ContainerHelper.saveAllItems(output, items); output.putInt("fermentation_progress", fermentationProgress); output.putInt("fluid_level", fluidLevel); output.putString("juice_type", juiceType); super.saveAdditional(output); }
    /**
     * Contents are dropped only on the server, then the container is cleared after dropping.
     */
    @Override public void preRemoveSideEffects(BlockPos pos, BlockState state) { if (level != null && !level.isClientSide()) { Containers.dropContents(level, pos, this); clearContent(); } super.preRemoveSideEffects(pos, state); }
    /**
     * Yields an empty stack for an id that cannot be parsed or that resolves to air.
     */
    private static ItemStack stackFor(String itemId, int count) { var id = Identifier.tryParse(itemId); if (id == null) return ItemStack.EMPTY; var item = BuiltInRegistries.ITEM.getValue(id); return item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item, count); }
    /**
     * Codes must mirror decodeJuiceType; an unknown type encodes as -1, which decodes back to an
     * empty type.
     */
    public static int encodeJuiceType(String type) { return switch (type) {case "white_general"->0; case "red_general"->1; case "white_savanna"->2; case "red_savanna"->3; case "white_taiga"->4; case "red_taiga"->5; case "white_jungle"->6; case "red_jungle"->7; case "apple"->8; default->-1;}; }
    /**
     * Any value outside 0 to 8 decodes to an empty type, which the screen treats as no juice.
     */
    public static String decodeJuiceType(int value) { return switch (value) {case 0->"white_general"; case 1->"red_general"; case 2->"white_savanna"; case 3->"red_savanna"; case 4->"white_taiga"; case 5->"red_taiga"; case 6->"white_jungle"; case 7->"red_jungle"; case 8->"apple"; default->"";}; }
}
