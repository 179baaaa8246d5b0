/*
 * Runs the sifter and worktable machines. Each server tick first converts any old block-state
 * stage into inventory contents once, then either finishes a pending converted output or calls
 * process. process looks up a recipe for the input slot and fuel, burns fuel, advances progress
 * and inserts the result into the output slots. The inventory overrides reset progress when the
 * input changes. ContainerData exposes the four counters to the menu, and save/load persist all of
 * this state.
 */
package net.garnotec.fossilsport;

import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class FossilsRestorationBlockEntity extends RandomizableContainerBlockEntity implements WorldlyContainer {
	public final FossilsMachines.Kind kind;
	private NonNullList<ItemStack> items;
	/**
	 * progress counts up to duration; fuelTime counts down from fuelDuration, and burningFuel is
	 * the item that is currently burning.
	 */
	private int progress, duration, fuelTime, fuelDuration;
	private ItemStack burningFuel = ItemStack.EMPTY;
	/**
	 * These record which recipe, input and output the current progress belongs to; process
	 * restarts progress when any of them no longer matches.
	 */
	private ItemStack processingInput = ItemStack.EMPTY, processingOutput = ItemStack.EMPTY;
	private String processingRecipe = "";
	/**
	 * Stored as RestorationSchema so the stage conversion runs once per machine; legacyOutput is
	 * converted output that is delivered after legacyTicks.
	 */
	private boolean migrated;
	private ItemStack legacyOutput = ItemStack.EMPTY;
	private int legacyTicks;
	/**
	 * The menu reads and writes the counters by index 0–3; any other index reads 0 and ignores
	 * writes.
	 */
	private final ContainerData data = new ContainerData() {
		public int get(int index) {
			return switch (index) {
				case 0 -> progress;
				case 1 -> duration;
				case 2 -> fuelTime;
				case 3 -> fuelDuration;
				default -> 0;
			};
		}

		public void set(int index, int value) {
			switch (index) {
				case 0 -> progress = value;
				case 1 -> duration = value;
				case 2 -> fuelTime = value;
				case 3 -> fuelDuration = value;
				default -> {
				}
			}
		}

		public int getCount() {
			return 4;
		}
	};

	public FossilsRestorationBlockEntity(FossilsMachines.Kind kind, BlockPos position, BlockState state) {
		// super must come first, so the entity type is picked before kind is checked; any kind
		// other than SIFTER or WORKTABLE throws right after.
		super(kind == FossilsMachines.Kind.SIFTER ? FossilsMachines.SIFTER_ENTITY : FossilsMachines.WORKTABLE_ENTITY, position, state);
		if (kind != FossilsMachines.Kind.SIFTER && kind != FossilsMachines.Kind.WORKTABLE) throw new IllegalArgumentException("Not a restoration machine: " + kind);
		this.kind = kind;
		this.items = NonNullList.withSize(kind.slots, ItemStack.EMPTY);
	}

	/**
	 * Server only. Sifter stage 1 puts the input into slot 0 and stage 2 puts the output into slot
	 * 1. Worktable stages 1 and 3 fill slots 0 and 2, and stage 2 becomes a pending timed output.
	 * Any stack already in that slot is overwritten.
	 */
	public void migrateLegacyState() {
		if (migrated || level == null || level.isClientSide()) return;
		var state = getBlockState();
		if (kind == FossilsMachines.Kind.SIFTER) {
			int stage = state.getValue(SifterBlock.STAGE);
			if (stage == 1) items.set(0, new ItemStack(SifterBlock.legacyInput(state.getValue(SifterBlock.INPUT))));
			if (stage == 2) items.set(1, new ItemStack(SifterBlock.legacyOutput(state.getValue(SifterBlock.OUTPUT))));
		} else {
			int stage = state.getValue(WorktableBlock.STAGE);
			if (stage == 1) items.set(0, new ItemStack(FossilsRegistry.RELIC_SCRAP));
			if (stage == 2) {
				legacyOutput = new ItemStack(FossilsRegistry.SCARAB_GEM);
				legacyTicks = WorktableBlock.LEGACY_RESTORE_TICKS;
			}
			if (stage == 3) items.set(2, new ItemStack(FossilsRegistry.SCARAB_GEM));
		}
		migrated = true;
		setChanged();
	}

	public static void serverTick(Level level, BlockPos position, BlockState state, FossilsRestorationBlockEntity machine) {
		// Skips client levels and stale entities that no longer sit at this position.
		if (!(level instanceof ServerLevel serverLevel) || serverLevel.getBlockEntity(position) != machine) return;
		machine.migrateLegacyState();
		// While a converted output is pending, normal processing is paused. Once the countdown
		// reaches 0 it waits there until an output slot has room.
		if (!machine.legacyOutput.isEmpty()) {
			if (machine.legacyTicks > 0) machine.legacyTicks--;
			if (machine.legacyTicks == 0 && machine.outputSlot(machine.legacyOutput) >= 0) {
				machine.insertOutput(machine.legacyOutput);
				machine.legacyOutput = ItemStack.EMPTY;
			}
			machine.updateVisual();
			machine.setChanged();
			return;
		}
		machine.process(serverLevel);
	}

	private RecipeHolder<FossilsMachineRecipe> find(ServerLevel level, ItemStack fuel) {
		return level.getServer().getRecipeManager().getRecipeFor(FossilsMachines.type(kind), new FossilsMachineRecipe.Input(items.get(0), fuel), level).orElse(null);
	}

	private void process(ServerLevel level) {
		boolean dirty = progress > 0 || fuelTime > 0;
		if (fuelTime > 0 && --fuelTime == 0) burningFuel = ItemStack.EMPTY;
		// Fuel kinds first try the fuel that is already burning, or slot 1 when nothing burns,
		// then retry with slot 1. Kinds without fuel match on empty fuel.
		var holder = find(level, kind.usesFuel() && fuelTime > 0 ? burningFuel : kind.usesFuel() ? items.get(1) : ItemStack.EMPTY);
		if (holder == null && kind.usesFuel()) holder = find(level, items.get(1));
		var recipe = holder == null ? null : holder.value();
		var result = recipe == null ? ItemStack.EMPTY : result(recipe, items.get(0));
		// When blocked, progress decays by 2 per tick, e.g. 5 → 3 → 1 → 0, and reaching 0 clears
		// the recorded recipe.
		if (recipe == null || !canProcess(recipe, result) || !canConsume(items.get(0))) {
			progress = Math.max(0, progress - 2);
			if (progress == 0) resetProgress();
			updateVisual();
			if (dirty) setChanged();
			return;
		}

		var identity = holder.id().toString();
		// For the worktable the expected output is also compared, so a change in enchantments or
		// count restarts progress.
		if (!identity.equals(processingRecipe) || !ItemStack.isSameItemSameComponents(processingInput, items.get(0)) || duration != recipe.duration()
				|| kind == FossilsMachines.Kind.WORKTABLE && (!ItemStack.isSameItemSameComponents(processingOutput, result) || processingOutput.getCount() != result.getCount())) {
			progress = 0;
			processingRecipe = identity;
			processingInput = items.get(0).copyWithCount(1);
			processingOutput = result.copy();
		}
		duration = recipe.duration();
		// Takes one fuel item from slot 1 when nothing is burning or the burning fuel doesn't suit
		// this recipe. Without usable fuel it returns with progress unchanged, so no decay happens
		// here.
		if (kind.usesFuel() && (fuelTime == 0 || !recipe.acceptsFuel(burningFuel))) {
			var supplied = items.get(1);
			if (!recipe.acceptsFuel(supplied) || !canConsume(supplied)) {
				updateVisual();
				if (dirty) setChanged();
				return;
			}
			burningFuel = supplied.copyWithCount(1);
			consume(1);
			fuelTime = fuelDuration = recipe.burnDuration();
		}

		dirty = true;
		// With duration 100, the 100th successful tick completes; a duration of 0 or 1 completes
		// on the first tick.
		if (++progress < duration) {
			updateVisual();
			if (dirty) setChanged();
			return;
		}
		// A sifter roll may be empty, in which case nothing is inserted but the input is still
		// consumed.
		var produced = kind == FossilsMachines.Kind.SIFTER ? recipe.roll(level.getRandom()) : result;
		if (!produced.isEmpty()) insertOutput(produced);
		consume(0);
		resetProgress();
		updateVisual();
		setChanged();
	}

	/**
	 * Uses the first outcome only; the worktable copies the input's enchantments onto it.
	 */
	private ItemStack result(FossilsMachineRecipe recipe, ItemStack input) {
		var result = recipe.outcomes().getFirst().stack().create();
		if (kind == FossilsMachines.Kind.WORKTABLE) {
			var enchantments = input.get(DataComponents.ENCHANTMENTS);
			if (enchantments != null) result.set(DataComponents.ENCHANTMENTS, enchantments);
		}
		return result;
	}

	private boolean canProcess(FossilsMachineRecipe recipe, ItemStack result) {
		// The worktable needs a single outcome with no empty weight. The sifter instead needs one
		// empty slot among 1 onward, and every possible outcome must fit, because the roll is
		// random.
		if (kind == FossilsMachines.Kind.WORKTABLE) return recipe.outcomes().size() == 1 && recipe.emptyWeight() == 0 && outputSlot(result) >= 0;
		boolean empty = false;
		for (int i = 1; i < kind.slots; i++) empty |= items.get(i).isEmpty();
		return empty && recipe.outcomes().stream().allMatch(outcome -> outputSlot(outcome.stack().create()) >= 0);
	}

	/**
	 * Merging into a matching stack is preferred over an empty slot; returns -1 for an empty
	 * result or when there is no room.
	 */
	private int outputSlot(ItemStack result) {
		if (result.isEmpty()) return -1;
		for (int i = kind.outputStart; i < kind.slots; i++) {
			var current = items.get(i);
			int limit = Math.min(result.getMaxStackSize(), getMaxStackSize());
			if (!current.isEmpty() && ItemStack.isSameItemSameComponents(current, result) && current.getCount() + result.getCount() <= limit
					&& (kind != FossilsMachines.Kind.SIFTER || current.getCount() + result.getCount() < 64)) return i;
		}
		for (int i = kind.outputStart; i < kind.slots; i++) if (items.get(i).isEmpty() && result.getCount() <= Math.min(result.getMaxStackSize(), getMaxStackSize())) return i;
		return -1;
	}

	private void insertOutput(ItemStack result) {
		int slot = outputSlot(result);
		// Callers check outputSlot on the same tick, so this only throws if capacity changed in
		// between.
		if (slot < 0) throw new IllegalStateException("Restoration output capacity changed");
		if (items.get(slot).isEmpty()) items.set(slot, result.copy());
		else items.get(slot).grow(result.getCount());
	}

	/**
	 * Returns the item's crafting remainder, or EMPTY when it has none.
	 */
	private static ItemStack remainder(ItemStack stack) {
		var template = stack.getItem().getCraftingRemainder();
		return template == null ? ItemStack.EMPTY : template.create();
	}

	private static boolean canConsume(ItemStack stack) {
		// A stack with a remainder is only usable as a single item, because the remainder takes
		// the slot once it empties; a larger stack would have nowhere to put it.
		return !stack.isEmpty() && (stack.getCount() == 1 || remainder(stack).isEmpty());
	}

	private void consume(int slot) {
		var stack = items.get(slot);
		var remains = remainder(stack);
		stack.shrink(1);
		if (stack.isEmpty()) items.set(slot, remains);
	}

	private void resetProgress() {
		progress = 0;
		processingInput = ItemStack.EMPTY;
		processingOutput = ItemStack.EMPTY;
		processingRecipe = "";
	}

	private void updateVisual() {
		var property = kind == FossilsMachines.Kind.SIFTER ? SifterBlock.STAGE : WorktableBlock.STAGE;
		boolean output = false;
		for (int i = kind.outputStart; i < kind.slots; i++) output |= !items.get(i).isEmpty();
		// Working or a pending legacy output shows stage 1 for the sifter and 2 for the worktable;
		// any output shows 2 or 3; otherwise 0.
		int stage = progress > 0 || !legacyOutput.isEmpty() ? (kind == FossilsMachines.Kind.SIFTER ? 1 : 2) : output ? (kind == FossilsMachines.Kind.SIFTER ? 2 : 3) : 0;
		var state = getBlockState();
		// The block is only set when the stage differs, and only clients are notified.
		if (state.getValue(property) != stage) level.setBlock(worldPosition, state.setValue(property, stage), Block.UPDATE_CLIENTS);
	}

	@Override
	public boolean canPlaceItem(int slot, ItemStack stack) {
		migrateLegacyState();
		// Nothing can be inserted while a converted output is pending.
		return legacyOutput.isEmpty() && FossilsMachines.accepts(level, kind, slot, stack);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		migrateLegacyState();
		// Compared before super replaces the stack; a change in count alone keeps progress.
		boolean changed = slot == 0 && !ItemStack.isSameItemSameComponents(items.get(slot), stack);
		super.setItem(slot, stack);
		if (changed) resetProgress();
		setChanged();
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		migrateLegacyState();
		var removed = super.removeItem(slot, amount);
		if (!removed.isEmpty()) {
			// Progress resets only once slot 0 is fully emptied.
			if (slot == 0 && items.get(0).isEmpty()) resetProgress();
			setChanged();
		}
		return removed;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		migrateLegacyState();
		var removed = super.removeItemNoUpdate(slot);
		if (slot == 0 && !removed.isEmpty()) resetProgress();
		return removed;
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		// The bottom face gives the output slots, the top gives only the input, and the sides also
		// give the fuel slot on fuel kinds.
		if (side == Direction.DOWN) return IntStream.range(kind.outputStart, kind.slots).toArray();
		return kind.usesFuel() && side != Direction.UP ? new int[] {0, 1} : new int[] {0};
	}

	@Override
	public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
		return canPlaceItem(slot, stack);
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Extraction works only from output slots and never through the top.
		return side != Direction.UP && slot >= kind.outputStart && slot < kind.slots;
	}

	@Override
	public int getContainerSize() {
		return kind.slots;
	}

	@Override
	protected NonNullList<ItemStack> getItems() {
		return items;
	}

	@Override
	protected void setItems(NonNullList<ItemStack> stacks) {
		items = stacks;
	}

	@Override
	public boolean stillValid(Player player) {
		// 64 is 8 squared, so the player must be within 8 blocks of the block centre.
		return level != null && player.level() == level && level.getBlockEntity(worldPosition) == this && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64;
	}

	@Override
	protected Component getDefaultName() {
		return Component.translatable("container.fossil." + kind.id);
	}

	@Override
	protected AbstractContainerMenu createMenu(int syncId, Inventory playerInventory) {
		migrateLegacyState();
		return FossilsMachineCrossplay.requiresPortableMenu(playerInventory.player)
				? FossilsMachineCrossplay.menu(syncId, playerInventory, this, () -> new FossilsMachineMenu(kind, syncId, playerInventory, this, data))
				: new FossilsMachineMenu(kind, syncId, playerInventory, this, data);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// A fresh list sized by kind, so slots missing from the saved data stay empty.
		items = NonNullList.withSize(kind.slots, ItemStack.EMPTY);
		ContainerHelper.loadAllItems(input, items);
		// A missing schema reads as 0, so the stage conversion runs again; negative saved counters
		// are clamped to 0.
		migrated = input.getIntOr("RestorationSchema", 0) >= 1;
		progress = Math.max(0, input.getIntOr("Progress", 0));
		duration = Math.max(0, input.getIntOr("Duration", 0));
		fuelTime = Math.max(0, input.getIntOr("FuelTime", 0));
		fuelDuration = Math.max(0, input.getIntOr("FuelDuration", 0));
		burningFuel = input.read("BurningFuel", ItemStack.CODEC).orElse(ItemStack.EMPTY);
		processingInput = input.read("ProcessingInput", ItemStack.CODEC).orElse(ItemStack.EMPTY);
		processingOutput = input.read("ProcessingOutput", ItemStack.CODEC).orElse(ItemStack.EMPTY);
		processingRecipe = input.getStringOr("ProcessingRecipe", "");
		legacyOutput = input.read("LegacyOutput", ItemStack.CODEC).orElse(ItemStack.EMPTY);
		legacyTicks = Math.max(0, input.getIntOr("LegacyTicks", 0));
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		ContainerHelper.saveAllItems(output, items);
		output.putInt("RestorationSchema", migrated ? 1 : 0);
		output.putInt("Progress", progress);
		output.putInt("Duration", duration);
		output.putInt("FuelTime", fuelTime);
		output.putInt("FuelDuration", fuelDuration);
		// Empty stacks are not written, and loading defaults them back to EMPTY.
		if (!burningFuel.isEmpty()) output.store("BurningFuel", ItemStack.CODEC, burningFuel);
		if (!processingInput.isEmpty()) output.store("ProcessingInput", ItemStack.CODEC, processingInput);
		if (!processingOutput.isEmpty()) output.store("ProcessingOutput", ItemStack.CODEC, processingOutput);
		output.putString("ProcessingRecipe", processingRecipe);
		if (!legacyOutput.isEmpty()) output.store("LegacyOutput", ItemStack.CODEC, legacyOutput);
		output.putInt("LegacyTicks", legacyTicks);
	}

	@Override
	public void preRemoveSideEffects(BlockPos position, BlockState oldState) {
		if (level != null && !level.isClientSide()) {
			migrateLegacyState();
			Containers.dropContents(level, position, this);
			// Emptied after dropping, so the removed entity no longer holds the dropped stacks.
			clearContent();
			if (!legacyOutput.isEmpty()) {
				// A pending converted output drops relic scrap and a gold ingot rather than the
				// gem.
				Block.popResource(level, position, new ItemStack(FossilsRegistry.RELIC_SCRAP));
				Block.popResource(level, position, new ItemStack(Items.GOLD_INGOT));
				legacyOutput = ItemStack.EMPTY;
			}
			// Lets neighbours re-read the output signal now that the contents are gone.
			level.updateNeighbourForOutputSignal(position, oldState.getBlock());
		}
		super.preRemoveSideEffects(position, oldState);
	}
}
