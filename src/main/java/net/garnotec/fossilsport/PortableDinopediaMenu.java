/*
 * A read-only chest menu that pages through three sections of Dinopedia data for one living
 * subject: care rows, accepted foods and a word-wrapped species biography. Slots 0–17 show up to
 * 18 notes per page. Slots 18–20 switch the section, 21 and 23 page back and forward, and 26
 * closes the menu. update rebuilds the whole display from the section and page fields; clicks
 * change those fields before rebuilding, and broadcastChanges periodically re-reads the care rows.
 * Every display slot refuses placing and pickup, so no item can be moved out of it.
 */
package net.garnotec.fossilsport;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

/** Chest menu showing the Dinopedia pages (care, food, biography) for a creature. */
public final class PortableDinopediaMenu extends ChestMenu {
	/**
	 * The menu's own 27-slot container, filled entirely by update.
	 */
	private final Container display;
	private final LivingEntity subject;
	private final Player viewer;
	/**
	 * Cached food list. It is only re-read in the constructor and in refreshFoods.
	 */
	private List<DinopediaData.Food> foods;
	private final List<String> biographyLines = new ArrayList<>();
	/**
	 * Section 0 is care, 1 is food, and any other value is the biography. page is zero-based.
	 */
	private int section;
	private int page;
	private int refresh;
	/**
	 * Last care rows shown. update(false) compares them with fresh data to skip a rebuild when
	 * nothing changed.
	 */
	private List<DinopediaData.Row> careRows = List.of();

	public PortableDinopediaMenu(
			final int id, final Inventory inventory, final LivingEntity subject) {
		this(id, inventory, subject, new SimpleContainer(27));
	}

	private PortableDinopediaMenu(
			final int id,
			final Inventory inventory,
			final LivingEntity subject,
			final Container display) {
		super(MenuType.GENERIC_9x3, id, inventory, display, 3);
		this.display = display;
		this.subject = subject;
		this.viewer = inventory.player;
		this.foods = DinopediaData.foods(subject);

		// Each of the 27 container slots is replaced at the same screen position with one that
		// refuses placing and pickup. Its index is set to match its list position. Player
		// inventory slots after these are left as they are.
		for (int index = 0; index < 27; index++) {
			final var previous = this.slots.get(index);
			final var slot =
					new Slot(display, index, previous.x, previous.y) {
						@Override
						public boolean mayPlace(final ItemStack stack) {
							return false;
						}

						@Override
						public boolean mayPickup(final Player player) {
							return false;
						}
					};

			slot.index = index;
			this.slots.set(index, slot);
		}

		var line = new StringBuilder();
		// The biography id comes from a prehistoric mob's profile, from an egg's species when it
		// has one, or is "quagga" for a quagga. Any other subject gets a blank id.
		final var body =
				DinopediaData.biography(
						subject instanceof final NativePrehistoricEntity mob
								? mob.profile().id
								: subject instanceof final NativeDinosaurEgg egg && egg.species() != null
										? egg.species().id()
										: subject instanceof NativeQuaggaEntity
												? "quagga"
												: "");

		// Wrap the biography into lines of at most 36 characters.
		for (final var word : body.split(" ")) {
			// For example, with a 9-character line, a 27-character word needs 9+27+1 = 37 > 36, so
			// the line is flushed first. A single word longer than 36 still goes on one line
			// whole.
			if (line.length() + word.length() + 1 > 36 && !line.isEmpty()) {
				this.biographyLines.add(line.toString());
				line = new StringBuilder();
			}

			if (!line.isEmpty()) {
				line.append(' ');
			}

			line.append(word);
		}

		// Flushes the last partial line.
		if (!line.isEmpty()) {
			this.biographyLines.add(line.toString());
		}

		this.update(true);
	}

	private ItemStack note(final Item item, final String title, final String text) {
		final var stack = new ItemStack(item);
		stack.set(DataComponents.CUSTOM_NAME, Component.literal(title));
		stack.set(DataComponents.LORE, new ItemLore(List.of(Component.literal(text))));

		return stack;
	}

	/**
	 * Re-reads foods and forces a rebuild of the current page.
	 */
	public void refreshFoods() {
		this.foods = DinopediaData.foods(this.subject);
		this.update(true);
	}

	private void update(final boolean forceRows) {
		// Once the subject is dead the display keeps its last contents.
		if (!this.subject.isAlive()) {
			return;
		}

		final var data = DinopediaData.read(this.subject, this.viewer, this.foods);
		// Care rows are read in every section. With forceRows false, unchanged rows leave the
		// display as it is.
		if (!forceRows && this.careRows.equals(data.rows())) {
			return;
		}

		this.careRows = data.rows();
		this.display.clearContent();
		// Clamps the page after the rows change. For example, if care shrinks from 40 rows (3
		// pages) to 10 (1 page), page 2 becomes page 0.
		this.page = Math.min(this.page, this.pageCount() - 1);

		if (this.section == 0) {
			for (var index = 0; index < 18 && this.page * 18 + index < this.careRows.size(); index++) {
				final var row = this.careRows.get(this.page * 18 + index);
				this.display.setItem(
						index,
						this.note(Items.PAPER, row.label() + ": " + row.value(), "Dinopedia \u2014 creature care"));
			}
		} else if (this.section == 1) {
			final var firstFood = this.page * 18;
			for (var index = 0; index < 18 && firstFood + index < this.foods.size(); index++) {
				final var food = this.foods.get(firstFood + index);
				// Each food is shown as its own item, named by that item's hover name.
				final var item = BuiltInRegistriesHelper.item(food.id());
				this.display.setItem(
						index,
						this.note(item, new ItemStack(item).getHoverName().getString(), food.points() > 0 ? food.points() + " hunger points" : "Accepted food"));
			}
		} else {
			// Each biography note holds four lines.
			for (var index = 0; index < 18 && (this.page * 18 + index) * 4 < this.biographyLines.size(); index++) {
				final var first = (this.page * 18 + index) * 4;
				final var stack =
						this.note(Items.PAPER, "Biography " + (this.page * 18 + index + 1), "");
				stack.set(
						DataComponents.LORE,
						new ItemLore(
								this.biographyLines.subList(
												first,
												Math.min(first + 4, this.biographyLines.size()))
										.stream()
										.map(Component::literal)
										.map(line -> (Component) line)
										.toList()));
				this.display.setItem(index, stack);
			}
		}

		// Section buttons are always shown. Previous and Next appear only when there is a page to
		// move to.
		this.display.setItem(18, this.note(Items.BOOK, "Care", "Return to care information"));
		this.display.setItem(19, this.note(Items.APPLE, "Food", "Foods this creature accepts"));
		this.display.setItem(
				20, this.note(Items.WRITTEN_BOOK, "Biography", "Read the species biography"));

		if (this.page > 0) {
			this.display.setItem(21, this.note(Items.ARROW, "Previous", "Previous food page"));
		}

		if (this.page + 1 < this.pageCount()) {
			this.display.setItem(23, this.note(Items.ARROW, "Next", "Next page"));
		}

		this.display.setItem(26, this.note(Items.BARRIER, "Close", "Close Dinopedia"));
	}

	@Override
	public void clicked(
			final int slot,
			final int button,
			final ContainerInput input,
			final Player clicking) {
		// Only plain pickup clicks from a player who can still read are handled. Every other kind
		// of click is ignored, so nothing moves.
		if (input != ContainerInput.PICKUP || !this.stillValid(clicking)) {
			return;
		}

		if (slot == 26) {
			// Only the server side closes the container.
			if (clicking instanceof final ServerPlayer player) {
				player.closeContainer();
			}

			return;
		}

		// Choosing a section resets to its first page. Clicks on content slots or on unavailable
		// page buttons only rebuild.
		if (slot >= 18 && slot <= 20) {
			this.section = slot - 18;
			this.page = 0;
		} else if (slot == 21 && this.page > 0) {
			this.page--;
		} else if (slot == 23 && this.page + 1 < this.pageCount()) {
			this.page++;
		}

		// This rebuild is forced. The broadcastChanges call that follows also advances the refresh
		// counter.
		this.update(true);
		this.broadcastChanges();
	}

	@Override
	public void broadcastChanges() {
		// Care rows are re-read every 10 calls while the care section is shown.
		if (++this.refresh % 10 == 0 && this.section == 0) {
			// Rebuilds only if the care rows changed.
			this.update(false);
		}

		super.broadcastChanges();
	}

	/**
	 * Page counts use ceiling division with a minimum of one page. For example, 19 foods gives
	 * (19+17)/18 = 2, and 73 biography lines give (73+71)/72 = 2.
	 */
	private int pageCount() {
		return this.section == 1
				? Math.max(1, (this.foods.size() + 17) / 18)
				: this.section == 2
						? Math.max(1, (this.biographyLines.size() + 71) / 72)
						: Math.max(1, (this.careRows.size() + 17) / 18);
	}

	@Override
	public boolean stillValid(final Player player) {
		// Readability is decided by FossilsDinopedia.canRead for this subject and player.
		return FossilsDinopedia.canRead(this.subject, player);
	}

	@Override
	public ItemStack quickMoveStack(final Player player, final int slot) {
		// Shift-clicking moves nothing.
		return ItemStack.EMPTY;
	}

	@Override
	public boolean canTakeItemForPickAll(final ItemStack stack, final Slot slot) {
		return false;
	}

	private static final class BuiltInRegistriesHelper {
		static Item item(final String id) {
			// Looks up an item by its id string in the built-in item registry.
			return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
		}
	}
}
