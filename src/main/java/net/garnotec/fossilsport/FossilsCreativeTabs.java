/*
 * Registers three creative tabs and sorts every item in the "fossil" namespace into one of them by
 * group number. Each tab's contents are computed when the tab is displayed, by scanning the whole
 * item registry and keeping items whose group matches the tab's number. Icons are looked up by id
 * lazily, so the icon items only need to exist by then.
 */
package net.garnotec.fossilsport;

import java.util.Set;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

public final class FossilsCreativeTabs {
	private static final Set<String> MOB_ITEMS = Set.of("fur_elasmotherium", "fur_mammoth", "failuresaurus_flesh", "magic_conch", "chicken_soup_raw", "chicken_soup_cooked", "cooked_egg", "artificial_honeycomb", "fern_seed", "spawn_egg_tar_slime", "spawn_egg_failuresaurus", "mammoth_fur", "elasmotherium_fur", "feeder_pellet");

	public static void initialize() {
		register("fa_block_tab", "worktable", 0);
		// The mob item tab uses the protoceratops DNA item as its icon.
		register("fa_mob_item_tab", FossilSpecies.PROTOCERATOPS.dnaItemId(), 1);
		register("fa_other_item_tab", "fossil_bio", 2);
	}

	private static void register(String name, String icon, int group) {
		Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, FossilsRegistry.id(name),
			FabricCreativeModeTab.builder()
				.title(Component.translatable("itemGroup.fossil." + name))
				.icon(() -> new ItemStack(BuiltInRegistries.ITEM.getValue(FossilsRegistry.id(icon))))
				.displayItems((parameters, output) -> {
					for (Item item : BuiltInRegistries.ITEM) {
						Identifier id = BuiltInRegistries.ITEM.getKey(item);
						if (id.getNamespace().equals("fossil") && group(item, id.getPath()) == group) output.accept(item);
					}
				})
				.build());
	}

	/**
	 * fur_therizinosaurus returns -1, which no tab uses, so it appears nowhere. The mob checks run
	 * before the BlockItem test, so a block item matching them goes to tab 1; toy_ items go to tab
	 * 0, and anything else goes to tab 2.
	 */
	private static int group(Item item, String name) {
		if (name.equals("fur_therizinosaurus")) return -1;
		if (item instanceof SpawnEggItem || MOB_ITEMS.contains(name) || FossilsItemContracts.isCreatureItem(name) || FossilsPlants.ITEMS.containsKey(name) || FossilsRegistry.PLANT_SEED_ITEMS.containsValue(item)) return 1;
		return item instanceof BlockItem || name.startsWith("toy_") ? 0 : 2;
	}

	private FossilsCreativeTabs() {
	}
}
