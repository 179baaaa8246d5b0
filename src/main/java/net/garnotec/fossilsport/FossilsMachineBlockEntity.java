/*
 * Block entity behind the analyzer and culture vat machines. It holds slot contents, recipe
 * progress, fuel and energy, and advances the current recipe by one tick per server tick.
 * serverTick first converts any progress stored in old block state properties and drains a delayed
 * legacy output. Otherwise it runs process, which finds a matching recipe, checks power, fuel and
 * output room, counts progress, then rolls and inserts a result. The vat may hand off to
 * FossilsVatFailure once per run. updateVisual mirrors work and output into block state
 * properties, and data exposes the counters to the open menu.
 */
package net.garnotec.fossilsport;

import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class FossilsMachineBlockEntity extends RandomizableContainerBlockEntity implements WorldlyContainer {
    /**
     * Sets the slot count, the output range, the block entity type and which block state
     * properties are read and written.
     */
    public final FossilsMachines.Kind kind;
    private NonNullList<ItemStack> items;
    /**
     * Ticks worked on the current recipe. It decays by 2 per idle tick rather than resetting.
     */
    private int progress;
    private int duration;
    /**
     * Ticks left on the vat's burning fuel. fuelDuration keeps the full burn time it started from.
     */
    private int fuelTime;
    private int fuelDuration;
    final FossilsMachineEnergy energy = new FossilsMachineEnergy(this);
    /** Id of the recipe currently in progress; a change restarts progress and the failure check. */
    private String processingRecipe = "";
    /**
     * Set once the single failure roll of the current run has happened.
     */
    private boolean failureChecked;
    /**
     * A rolled failure waiting for FossilsVatFailure.apply. While set, it blocks all processing
     * and completion.
     */
    private boolean failurePending;
    /**
     * Single copy of the fuel being burned, tested against the recipe while fuelTime is above
     * zero.
     */
    private ItemStack burningFuel = ItemStack.EMPTY;
    /**
     * Single-count copy of the input whose progress is being counted. A different item restarts
     * progress.
     */
    private ItemStack processingInput = ItemStack.EMPTY;
    /**
     * Output carried over from an old in-progress block state. It is delivered once legacyTicks
     * reaches zero.
     */
    private ItemStack legacyPending = ItemStack.EMPTY;
    private int legacyTicks;
    /**
     * Saved as MachineSchema so that legacy block state is read only once.
     */
    private boolean migrated;
/**
 * Ten synced ints for the menu. Energy amount and capacity are split into low and high 16-bit
 * halves to fit the container data sync width; for example, 70000 gives 4464 and 1. Only ids 0 to
 * 3 can be set, and the rest are computed.
 */
public final ContainerData data = new ContainerData() {
        @Override public int get(int id) { return switch (id) {
            case 0 -> progress; case 1 -> duration; case 2 -> fuelTime; case 3 -> fuelDuration;
            case 4 -> (int) (energy.amount() & 0xffff);
            case 5 -> (int) (energy.amount() >>> 16);
            case 6 -> (int) (energy.capacity() & 0xffff);
            case 7 -> (int) (energy.capacity() >>> 16);
            case 8 -> FossilsMachineConfig.get().machinesRequireEnergy() ? 1 : 0;
            case 9 -> failurePending ? 1 : 0;
            default -> 0; };
        }
        @Override public void set(int id, int value) {
            switch (id) { case 0 -> progress = value; case 1 -> duration = value;
                case 2 -> fuelTime = value; case 3 -> fuelDuration = value; default -> { } }
        }
        @Override public int getCount() { return 10; }
    };
    public FossilsMachineBlockEntity(FossilsMachines.Kind kind, BlockPos pos, BlockState state) {
        // Any kind other than ANALYZER gets the vat block entity type.
        super(kind == FossilsMachines.Kind.ANALYZER ? FossilsMachines.ANALYZER_ENTITY : FossilsMachines.VAT_ENTITY, pos, state);
        this.kind = kind; this.items = NonNullList.withSize(kind.slots, ItemStack.EMPTY);
    }
    /**
     * Runs once per block entity, on the server. It turns old stage and species properties into
     * items. Stage 2 places the finished item straight into the first output slot; any other
     * nonzero stage defers it through legacyPending for 200 ticks. The analyzer yields a plant
     * seed when INPUT is 1 and DNA otherwise, and the vat yields an egg.
     */
    public void migrateLegacyState() {
        if (migrated || level == null || level.isClientSide()) return;
        BlockState state = getBlockState();
        int stage = state.getValue(kind == FossilsMachines.Kind.ANALYZER ? AnalyzerBlock.STAGE : CultureVatBlock.STAGE);
        int code = state.getValue(kind == FossilsMachines.Kind.ANALYZER ? AnalyzerBlock.SPECIES : CultureVatBlock.SPECIES);
        if (stage != 0) {
            ItemStack legacy = kind == FossilsMachines.Kind.CULTURE_VAT ? new ItemStack(FossilsRegistry.egg(FossilSpecies.byIndex(code)))
                : state.getValue(AnalyzerBlock.INPUT) == 1 ? new ItemStack(FossilsRegistry.plantSeed(FossilPlant.byIndex(code)))
                    : new ItemStack(FossilsRegistry.dna(FossilSpecies.byIndex(code)));
            if (stage == 2) items.set(kind.outputStart, legacy);
            else { legacyPending = legacy; legacyTicks = 200; }
        }
        // The flag is set even at stage 0, so the block state is never read again.
        migrated = true; setChanged();
    }
    public static void serverTick(Level level, BlockPos pos, BlockState state, FossilsMachineBlockEntity machine) {
        machine.migrateLegacyState();
        // While a legacy item is pending, normal processing is skipped. The item waits until the
        // countdown ends and an output slot has room.
        if (!machine.legacyPending.isEmpty()) {
            if (machine.legacyTicks > 0) machine.legacyTicks--;
            if (machine.legacyTicks == 0 && machine.outputSlot(machine.legacyPending) >= 0) {
                machine.insertOutput(machine.legacyPending); machine.legacyPending = ItemStack.EMPTY;
            }
            machine.updateVisual(); machine.setChanged(); return;
        }
        machine.process((ServerLevel) level);
    }
    private void process(ServerLevel level) {
        // Skips ticks for a removed block entity or one no longer at its position.
        if (isRemoved() || level.getBlockEntity(worldPosition) != this) return;
        // A pending failure halts processing. Each tick retries FossilsVatFailure.apply and ends
        // there.
        if (failurePending) {
            if (FossilsVatFailure.apply(level, this)) return;
            updateVisual();
            setChanged();
            return;
        }
        // An idle machine with zero progress and fuel skips setChanged.
        boolean dirty = progress > 0 || fuelTime > 0;
        FossilsMachineConfig.Values config = FossilsMachineConfig.get();
        // Power needs strictly more energy than one tick's usage. With usage 20 and 20 stored, the
        // machine is unpowered but not empty, so fuel still burns before progress decays.
        boolean powered = !config.machinesRequireEnergy() || energy.amount() > config.machineEnergyUsage();
        // With no energy at all, fuel also stops burning, and progress drops by 2 per tick but
        // never below 0.
        if (config.machinesRequireEnergy() && energy.amount() <= 0) {
            progress = Math.max(0, progress - 2); updateVisual(); if (dirty) setChanged(); return;
        }
        // The burning fuel copy is dropped on the tick its time runs out.
        if (fuelTime > 0 && --fuelTime == 0) burningFuel = ItemStack.EMPTY;
        int slot = -1; RecipeHolder<FossilsMachineRecipe> holder = null;
        // The analyzer scans input slots 0 to 8 and takes the first slot with a matching recipe.
        // The vat only checks slot 0, with slot 1 as fuel.
        for (int i = 0; i < (kind == FossilsMachines.Kind.ANALYZER ? 9 : 1); i++) {
            if (items.get(i).isEmpty()) continue;
            // The vat matches against the lit fuel while it burns and otherwise against the fuel
            // slot. The analyzer passes no fuel.
            ItemStack fuel = kind == FossilsMachines.Kind.CULTURE_VAT ? (fuelTime > 0 ? burningFuel : items.get(1)) : ItemStack.EMPTY;
            var found = level.getServer().getRecipeManager().getRecipeFor(FossilsMachines.type(kind),
                new FossilsMachineRecipe.Input(items.get(i), fuel), level);
            // If no recipe suits the lit fuel, the search retries with slot 1, so a different
            // input can switch fuels.
            if (found.isEmpty() && kind == FossilsMachines.Kind.CULTURE_VAT) {
                found = level.getServer().getRecipeManager().getRecipeFor(FossilsMachines.type(kind),
                    new FossilsMachineRecipe.Input(items.get(i), items.get(1)), level);
            }
            if (found.isPresent()) { slot = i; holder = found.get(); break; }
        }
        FossilsMachineRecipe recipe = holder == null ? null : holder.value();
        // With no power, no recipe, or any outcome unable to fit, progress decays instead of
        // resetting, for example 10, 8, 6.
        if (!powered || recipe == null || !canFitEveryOutcome(recipe)) { progress = Math.max(0, progress - 2); updateVisual(); if (dirty) setChanged(); return; }
        ItemStack input = items.get(slot); String id = holder.id().identifier().toString();
        // A different input item, recipe id or duration restarts the run at zero and clears the
        // failure flags, so progress never carries over to another recipe.
        if (!ItemStack.isSameItemSameComponents(processingInput, input) || !id.equals(processingRecipe) || duration != recipe.duration()) {
            progress = 0; processingInput = input.copyWithCount(1); processingRecipe = id; failureChecked = false; failurePending = false;
        }
        duration = recipe.duration();
        // Lights one item from slot 1 when nothing is burning or the burning fuel does not suit
        // this recipe. Without usable fuel, the tick ends with progress held, not decayed.
        if (kind == FossilsMachines.Kind.CULTURE_VAT && (fuelTime == 0 || !recipe.acceptsFuel(burningFuel))) {
            ItemStack fuel = items.get(1); if (!recipe.acceptsFuel(fuel) || !canConsume(fuel)) { updateVisual(); setChanged(); return; }
            burningFuel = fuel.copyWithCount(1); consume(1); fuelDuration = fuelTime = recipe.burnDuration();
        }
        // An input with a non-empty crafting remainder is only processed when its count is 1, so
        // the remainder can take over the slot.
        if (!canConsume(input)) { updateVisual(); setChanged(); return; }
        progress++; dirty = true;
        if (config.machinesRequireEnergy()) energy.consume(config.machineEnergyUsage());
        // The failure roll happens once, on the tick progress reaches 3001. Runs of duration up to
        // 3000 finish before that and never fail. With a fail chance of 5, draws 0 to 4 fail.
        if (kind == FossilsMachines.Kind.CULTURE_VAT && progress == 3001 && !failureChecked) {
            failureChecked = true;
            failurePending = level.getRandom().nextInt(100) < config.cultureVatFailChance();
            if (failurePending) {
                setChanged();
                // stop before the input is consumed
                if (FossilsVatFailure.apply(level, this)) return; // stop before the input is consumed
            }
        }
        if (!failurePending && progress >= duration) {
            ItemStack result = recipe.roll(level.getRandom());
            // A count above 1 is cut to between 1 and count minus 1; for example, a rolled 3
            // becomes 1 or 2.
            if (kind == FossilsMachines.Kind.ANALYZER && result.getCount() > 1) {
                result.setCount(1 + level.getRandom().nextInt(result.getCount() - 1));
            }
            if (!result.isEmpty()) insertOutput(result);
            // An empty analyzer roll keeps its input for another run. The vat consumes its input
            // even when nothing came out.
            if (!result.isEmpty() || kind == FossilsMachines.Kind.CULTURE_VAT) consume(slot);
            progress = 0; processingInput = ItemStack.EMPTY; processingRecipe = ""; failureChecked = false;
        }
        updateVisual(); setChanged();
    }

    /**
     * True when there is no remainder, the remainder is empty, or only one item is left for it to
     * replace.
     */
    private static boolean canConsume(ItemStack stack) {
        var remainder = stack.getItem().getCraftingRemainder();
        return remainder == null || remainder.create().isEmpty() || stack.getCount() == 1;
    }

    /**
     * The remainder is read before shrinking, because an emptied stack no longer reports its item.
     * A slot that empties becomes the remainder if there is one.
     */
    private void consume(int slot) {
        ItemStack input = items.get(slot);
        var remainder = input.getItem().getCraftingRemainder();
        input.shrink(1);
        if (input.isEmpty()) {
            items.set(slot, remainder == null ? ItemStack.EMPTY : remainder.create());
        }
    }

    /** Copy of the input currently being processed. */
    ItemStack failedSample() { return processingInput.copy(); }

    /**
     * The analyzer first needs an empty slot among 9 to 12. Then each possible outcome must on its
     * own fit an output slot, so any roll has room before work counts.
     */
    private boolean canFitEveryOutcome(FossilsMachineRecipe recipe) {
        if (kind == FossilsMachines.Kind.ANALYZER) {
            boolean free = false;
            for (int i = 9; i < 13; i++) free |= items.get(i).isEmpty();
            if (!free) return false;
        }
        return recipe.outcomes().stream().allMatch(outcome -> outputSlot(outcome.stack().create()) >= 0);
    }

    /**
     * Returns the first output slot that is empty or holds the same item and components, with room
     * for the whole count under both the item's and the container's stack limit. Returns -1 when
     * none qualifies.
     */
    private int outputSlot(ItemStack result) {
        for (int slot = kind.outputStart; slot < kind.slots; slot++) {
            ItemStack current = items.get(slot);
            if (current.isEmpty() && result.getCount() <= Math.min(result.getMaxStackSize(), getMaxStackSize())) return slot;
            if (ItemStack.isSameItemSameComponents(current, result)
                    && current.getCount() + result.getCount() <= Math.min(current.getMaxStackSize(), getMaxStackSize())) return slot;
        }
        return -1;
    }

    private void insertOutput(ItemStack result) {
        int slot = -1;
        // The analyzer merges only while the total stays strictly below min(64, max stack): 62 + 1
        // merges, but 63 + 1 goes to the first empty slot among 9 to 12.
        if (kind == FossilsMachines.Kind.ANALYZER) {
            for (int i = 9; i < 13; i++) {
                ItemStack current = items.get(i);
                if (ItemStack.isSameItemSameComponents(current, result)
                        && current.getCount() + result.getCount() < Math.min(64, current.getMaxStackSize())) {
                    slot = i;
                    break;
                }
            }
        }
        if (slot < 0 && kind == FossilsMachines.Kind.ANALYZER) {
            for (int i = 9; i < 13; i++) if (items.get(i).isEmpty()) { slot = i; break; }
        } else if (slot < 0) slot = outputSlot(result);
        // Callers check room first, through canFitEveryOutcome or outputSlot.
        if (slot < 0) throw new IllegalStateException("Machine output changed during server transaction");
        // An empty slot gets a copy, so the caller's stack is not put into the inventory.
        if (items.get(slot).isEmpty()) items.set(slot, result.copy());
        else items.get(slot).grow(result.getCount());
    }

    /**
     * Stage is 1 while working or while a legacy item is pending, 2 when any output slot holds
     * items, and 0 otherwise. The analyzer's ACTIVE follows progress. The vat's ACTIVE follows
     * burning fuel, and its EMBRYO comes from slot 0.
     */
    private void updateVisual() {
        var stageProp = kind == FossilsMachines.Kind.ANALYZER ? AnalyzerBlock.STAGE : CultureVatBlock.STAGE;
        boolean output = false;
        for (int i = kind.outputStart; i < kind.slots; i++) output |= !items.get(i).isEmpty();
        int stage = progress > 0 || !legacyPending.isEmpty() ? 1 : output ? 2 : 0;
        BlockState state = getBlockState();
        if (level != null && !isRemoved() && level.getBlockEntity(worldPosition) == this) {
        var next = state.setValue(stageProp, stage);
        next = kind == FossilsMachines.Kind.ANALYZER
            ? next.setValue(AnalyzerBlock.ACTIVE, progress > 0)
            : next.setValue(CultureVatBlock.ACTIVE, fuelTime > 0)
                .setValue(CultureVatBlock.EMBRYO, FossilsVatFailure.embryo(items.get(0)));
        // Block states are shared instances, so the identity test shows whether any property
        // changed and avoids a block update every tick.
        if (next != state) level.setBlock(worldPosition, next, Block.UPDATE_CLIENTS);
        }
    }
    @Override public void setItem(int slot, ItemStack stack) {
        // Changing an input slot to a different item restarts progress; vat slot 1 and outputs are
        // excluded. A pending failure keeps its sample.
        boolean changed = slot < kind.outputStart && (kind != FossilsMachines.Kind.CULTURE_VAT || slot != 1)
            && !ItemStack.isSameItemSameComponents(items.get(slot), stack);
        super.setItem(slot, stack); if (changed && !failurePending) { progress = 0; processingInput = ItemStack.EMPTY;
            processingRecipe = ""; failureChecked = false; }
        if (level != null && !level.isClientSide()) updateVisual();
    }
    @Override public boolean canPlaceItem(int slot, ItemStack stack) { return FossilsMachines.accepts(level, kind, slot, stack); }
    @Override public int[] getSlotsForFace(Direction side) {
        // Outputs come out of the bottom. The vat top exposes only slot 0 and its sides add fuel
        // slot 1. The analyzer's other faces expose inputs 0 to 8.
        if (side == Direction.DOWN) return IntStream.range(kind.outputStart, kind.slots).toArray();
        if (kind == FossilsMachines.Kind.CULTURE_VAT) return side == Direction.UP ? new int[]{0} : new int[]{0, 1};
        return IntStream.range(0, 9).toArray();
    }
    @Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return canPlaceItem(slot, stack); }
    /**
     * Items can be taken only from output slots, and never through the top.
     */
    @Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return side != Direction.UP && slot >= kind.outputStart; }
    @Override public int getContainerSize() { return kind.slots; }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }
    @Override protected Component getDefaultName() { return Component.translatable("container.fossil." + kind.id); }
    @Override protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        // Migrating first means legacy items are already in the slots when the menu opens.
        migrateLegacyState();
        return FossilsMachineCrossplay.requiresPortableMenu(inventory.player)
            ? FossilsMachineCrossplay.menu(id, inventory, this, () -> new FossilsMachineMenu(kind, id, inventory, this, data))
            : new FossilsMachineMenu(kind, id, inventory, this, data);
    }
    @Override protected void loadAdditional(ValueInput input) {
        // The list is rebuilt at kind.slots before loading, so earlier contents never survive a
        // load. Any MachineSchema value of 1 or more counts as migrated. Negative counters are
        // clamped to 0.
        super.loadAdditional(input); items = NonNullList.withSize(kind.slots, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items); migrated = input.getIntOr("MachineSchema", 0) >= 1;
        energy.load(input.getLongOr("Energy", 0));
        processingRecipe = input.getStringOr("ProcessingRecipe", "");
        failureChecked = input.getBooleanOr("FailureChecked", false);
        failurePending = input.getBooleanOr("FailurePending", false);
        progress = Math.max(0, input.getIntOr("Progress", 0));
        duration = Math.max(0, input.getIntOr("Duration", 0));
        fuelTime = Math.max(0, input.getIntOr("FuelTime", 0));
        fuelDuration = Math.max(0, input.getIntOr("FuelDuration", 0));
        burningFuel = input.read("BurningFuel", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        processingInput = input.read("ProcessingInput", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        legacyPending = input.read("LegacyPending", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        legacyTicks = Math.max(0, input.getIntOr("LegacyTicks", 0));
    }
    @Override protected void saveAdditional(ValueOutput output) {
        // Writes 2 once migrated and 0 otherwise. The optional stacks are stored only when
        // non-empty and load back as EMPTY when absent.
        super.saveAdditional(output); ContainerHelper.saveAllItems(output, items); output.putInt("MachineSchema", migrated ? 2 : 0); output.putLong("Energy", energy.amount());
        output.putString("ProcessingRecipe", processingRecipe);
        output.putBoolean("FailureChecked", failureChecked);
        output.putBoolean("FailurePending", failurePending);
        output.putInt("Progress", progress); output.putInt("Duration", duration);
        output.putInt("FuelTime", fuelTime); output.putInt("FuelDuration", fuelDuration);
        if (!burningFuel.isEmpty()) output.store("BurningFuel", ItemStack.CODEC, burningFuel);
        if (!processingInput.isEmpty()) output.store("ProcessingInput", ItemStack.CODEC, processingInput);
        if (!legacyPending.isEmpty()) output.store("LegacyPending", ItemStack.CODEC, legacyPending);
        output.putInt("LegacyTicks", legacyTicks);
    }

    /**
     * Migrates first so a finished legacy item lands in the slots and drops with the contents. The
     * inventory is cleared after dropping, and a still-pending legacy item is popped on its own.
     */
    @Override public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null && !level.isClientSide()) {
            migrateLegacyState();
            Containers.dropContents(level, pos, this);
            clearContent();
            if (!legacyPending.isEmpty()) Block.popResource(level, pos, legacyPending);
            legacyPending = ItemStack.EMPTY;
        }
        super.preRemoveSideEffects(pos, state);
    }
}
