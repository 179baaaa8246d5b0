/*
 * Builds the inventory menu for the four machine kinds: the machine's own slots are laid out by
 * kind, followed by 27 main-inventory slots and 9 hotbar slots, plus a synced integer data array.
 * The short constructor makes a local container and data array sized for the kind, and its
 * placement check calls FossilsMachines.accepts. The full constructor takes any container and data
 * that pass the size checks. The read methods turn data entries into bar widths, energy totals and
 * seconds. Shift-click sends machine items to the player and player items into matching input
 * slots below outputStart.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class FossilsMachineMenu extends AbstractContainerMenu {
	public final FossilsMachines.Kind kind;
	private final Container container;
	private final ContainerData data;

	public FossilsMachineMenu(FossilsMachines.Kind kind, int id, Inventory inventory) {
		// The data count is 10 for ANALYZER and CULTURE_VAT and 4 otherwise, and it must equal the
		// count checked in the full constructor.
		this(kind, id, inventory, new SimpleContainer(kind.slots) {
			@Override
			public boolean canPlaceItem(int slot, ItemStack stack) {
				return FossilsMachines.accepts(inventory.player.level(), kind, slot, stack);
			}
		}, new SimpleContainerData(kind == FossilsMachines.Kind.ANALYZER
			|| kind == FossilsMachines.Kind.CULTURE_VAT ? 10 : 4));
	}

	public FossilsMachineMenu(
		FossilsMachines.Kind kind,
		int id,
		Inventory inventory,
		Container container,
		ContainerData data
	) {
		super(FossilsMachines.menuType(kind), id);

		this.kind = kind;
		this.container = container;
		this.data = data;

		checkContainerSize(container, kind.slots);
		checkContainerDataCount(
			data,
			kind == FossilsMachines.Kind.ANALYZER
				|| kind == FossilsMachines.Kind.CULTURE_VAT
				? 10
				: 4
		);
		// This is paired with stopOpen in removed.
		container.startOpen(inventory.player);

		if (kind == FossilsMachines.Kind.ANALYZER) {
			// Slots 0-8 form a 3x3 grid with an 18-pixel step. For example, slot 4 is at column 1,
			// row 1, which gives x=38, y=35.
			for (int slot = 0; slot < 9; slot++) {
				addMachineSlot(slot, 20 + (slot % 3) * 18, 17 + (slot / 3) * 18);
			}

			// Slots 9-12 are at or above ANALYZER's outputStart of 9, so accepts rejects every
			// item placed there.
			addMachineSlot(9, 115, 21);

			for (int slot = 10; slot < 13; slot++) {
				addMachineSlot(slot, 111 + (slot - 10) * 18, 53);
			}
		} else if (kind == FossilsMachines.Kind.SIFTER) {
			addMachineSlot(0, 80, 10);

			for (int slot = 1; slot <= 5; slot++) {
				addMachineSlot(slot, 44 + (slot - 1) * 18, 62);
			}
		} else {
			// CULTURE_VAT and WORKTABLE have inputs 0 and 1 and output 2. Slot 1 is checked
			// against fuels because both kinds use fuel.
			addMachineSlot(0, 45, 21);
			addMachineSlot(1, 80, 54);
			addMachineSlot(2, 115, 21);
		}

		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				// Main-inventory indices run from 9 to 35. The hotbar indices 0-8 are added last,
				// at y=142.
				addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
			}
		}

		for (int col = 0; col < 9; col++) {
			addSlot(new Slot(inventory, col, 8 + col * 18, 142));
		}

		addDataSlots(data);
	}

	private void addMachineSlot(int index, int x, int y) {
		addSlot(new Slot(container, index, x, y) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				// This delegates to the container, so the short constructor's slots follow the
				// same rule as accepts.
				return container.canPlaceItem(this.index, stack);
			}
		});
	}

	public boolean requiresEnergy() {
		return data.getCount() >= 10 && data.get(8) != 0;
	}

	public int storedEnergy() {
		// Energy is split across two entries: the low 16 bits at index 4 and the high bits at
		// index 5. For example, 70000 is stored as 4464 and 1.
		return data.getCount() >= 10
			? (data.get(4) & 0xFFFF) | ((data.get(5) & 0xFFFF) << 16)
			: 0;
	}

	public int maxEnergy() {
		return data.getCount() >= 10
			? (data.get(6) & 0xFFFF) | ((data.get(7) & 0xFFFF) << 16)
			: 0;
	}

	public boolean failurePending() {
		return data.getCount() >= 10 && data.get(9) != 0;
	}

	public int progress(int scale) {
		// Index 0 is the current progress and index 1 is the total. The long product avoids
		// overflow. For example, 30 of 200 at scale 24 gives 720/200=3.
		return data.get(1) > 0 ? Math.clamp((long) data.get(0) * scale / data.get(1), 0, scale) : 0;
	}

	public int fuel(int scale) {
		return data.get(3) > 0 ? Math.clamp((long) data.get(2) * scale / data.get(3), 0, scale) : 0;
	}

	public int remainingSeconds() {
		// This rounds the remaining ticks up to seconds. For example, a total of 200 with progress
		// 170 gives (30+19)/20=2.
		return Math.max(0, data.get(1) - data.get(0) + 19) / 20;
	}

	@Override
	public boolean stillValid(Player player) {
		return container.stillValid(player);
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		container.stopOpen(player);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		if (index < 0 || index >= slots.size()) {
			return ItemStack.EMPTY;
		}

		Slot slot = slots.get(index);

		if (!slot.hasItem()) {
			return ItemStack.EMPTY;
		}

		ItemStack source = slot.getItem();
		ItemStack original = source.copy();

		if (index < kind.slots) {
			// Reverse order fills the hotbar first, because its slots come last.
			if (!moveItemStackTo(source, kind.slots, slots.size(), true)) {
				return ItemStack.EMPTY;
			}
		} else {
			// Each input slot is tried in order, only where the container accepts the stack, until
			// the stack runs out.
			for (int target = 0; target < kind.outputStart && !source.isEmpty(); target++) {
				if (container.canPlaceItem(target, source)) {
					moveItemStackTo(source, target, target + 1, false);
				}
			}

			// If nothing moved, the method returns EMPTY to report that no transfer happened.
			if (source.getCount() == original.getCount()) {
				return ItemStack.EMPTY;
			}
		}

		if (source.isEmpty()) {
			slot.set(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}

		slot.onTake(player, source);
		return original;
	}
}
