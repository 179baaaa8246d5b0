/*
 * Builds a fixed table of species-related item ids from bundled species data when the class loads.
 * Each entry holds a category, an entity translation key and a stack size. apply uses the table to
 * set an item's description key and stack size. Prehistoric species get DNA, meat, cooked, spawn
 * egg, bucket, revival and bone items, while vanilla species get DNA and revival items only.
 */
package net.garnotec.fossilsport;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

/** Exact non-artifact species item taxonomy and stack ceilings. */
public final class FossilsItemContracts {
	/**
	 * Filled only by the static initializer, after which it is only read.
	 */
	private static final Map<String, Entry> ITEMS = new HashMap<>();
	static {
		final var prehistoric = FossilsFood.read("revival_routes.json");
		final var remainsItems = FossilsFood.read("creature_remains.json").getAsJsonArray("items");
		for (final var entry : prehistoric.entrySet()) {
			final var species = entry.getKey();
			final var entity = "entity.fossil." + species;
			final var kind = entry.getValue().getAsJsonObject().get("kind").getAsString();
			add(species + "_dna", "dna", entity, 64);
			add("meat_" + species, "meat", entity, 64);
			add("cooked_" + species, species.equals("nautilus") ? "cooked_nautilus" : "cooked_meat", entity, 64);
			// A null category marks spawn eggs and buckets as creature items that apply leaves
			// unchanged.
			add("spawn_egg_" + species, null, entity, 0);
			add("bucket_item_" + species, null, entity, 0);
			revival(species, entity, kind);
			// Only remains names of the form bone_..._species are picked up for the current
			// species.
			for (final var remains : remainsItems) {
				final var name = remains.getAsString();
				if (name.startsWith("bone_") && name.endsWith("_" + species)) {
					// Removes the species suffix, so bone_skull_x for species x becomes
					// bone_skull, while bone_unique keeps the suffix as bone_unique_x.
					final var category = name.substring(0, name.length() - species.length() - 1);
					add(name, category.equals("bone_unique") ? category + "_" + species : category, entity, 64);
				}
			}
		}
		for (final var entry : FossilsFood.read("vanilla_revival.json").entrySet()) {
			final var species = entry.getKey(); final var entity = "entity.minecraft." + species;
			add(species + "_dna", "dna", entity, 64);
			revival(species, entity, entry.getValue().getAsJsonObject().get("mobType").getAsString());
		}
	}
	/**
	 * Mammals get a syringe stacking to 64. Both bird kinds get an egg_item stacking to 16, with
	 * an extra egg_ item for BIRD only. OTHER gets nothing, and every other kind gets an egg_item
	 * stacking to 8.
	 */
	private static void revival(final String species, final String entity, final String kind) {
		if (kind.equals("MAMMAL")) add("syringe_" + species, "embryo", entity, 64);
		else if (kind.equals("BIRD") || kind.equals("VANILLA_BIRD")) { add("egg_item_" + species, "bird_egg_cultivated", entity, 16); if (kind.equals("BIRD")) add("egg_" + species, "bird_egg", entity, 16); }
		else if (!kind.equals("OTHER")) add("egg_item_" + species, kind.equals("FISH") ? "fish_egg" : kind.equals("DINOSAUR_AQUATIC") ? "sac" : "egg", entity, 8);
	}
	/**
	 * A duplicate id throws during class initialization, so the class fails to load.
	 */
	private static void add(final String id, final String category, final String entity, final int stackSize) { if (ITEMS.putIfAbsent(id, new Entry(category, entity, stackSize)) != null) throw new IllegalStateException("Duplicate species item contract: " + id); }

	/** Applies the overridable description and exact species stack ceiling for creature-related items. */
	public static Item.Properties apply(final String id, final Item.Properties properties) {
		final var entry = ITEMS.get(id);
		// Only entries with a category are changed; a stack size of 0 leaves the default stack
		// size in place.
		if (entry != null && entry.category() != null) { properties.overrideDescription("item.fossil." + id); if (entry.stackSize() > 0) properties.stacksTo(entry.stackSize()); }
		return properties;
	}
	public static boolean isCreatureItem(final String id) { return ITEMS.containsKey(id); }
	private FossilsItemContracts() {}
	private record Entry(String category, String entity, int stackSize) {}
}
