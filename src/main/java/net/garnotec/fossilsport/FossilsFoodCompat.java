/*
 * Adds item values from a bundled compatibility table to one food type's value map. It does so
 * only when the loader reports the optional mod checked here as loaded.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

final class FossilsFoodCompat {
	static void apply(FossilsFood.Type type, Map<Identifier, Integer> values) {
		if (!FabricLoader.getInstance().isModLoaded("farmersdelight")) return;
		// Reads the array named after the type, e.g. MEAT, and skips items not present in the
		// registry.
		for (JsonElement element : FossilsFood.read("farmersdelight_food.json").getAsJsonArray(type.name())) {
			JsonObject entry = element.getAsJsonObject();
			Identifier id = Identifier.parse(entry.get("item").getAsString());
			Optional<Item> item = BuiltInRegistries.ITEM.getOptional(id);
			if (item.isEmpty()) continue;
			int points;
			if (entry.has("value")) points = entry.get("value").getAsInt();
			else {
				// Without an explicit value, nutrition comes from the nutritionFrom item if one is
				// named, else from the item itself.
				Optional<Item> source = entry.has("nutritionFrom") ? BuiltInRegistries.ITEM.getOptional(Identifier.parse(entry.get("nutritionFrom").getAsString())) : item;
				if (source.isEmpty()) continue;
				FoodProperties food = source.get().components().get(DataComponents.FOOD);
				// A named source without food is skipped. The item itself without food gets the
				// type's fallback.
				if (entry.has("nutritionFrom") && food == null) continue;
				// For example, 3 nutrition as MEAT gives 3 × 7 = 21, which servings then
				// multiplies. multiplyExact throws ArithmeticException on int overflow.
				points = food == null ? type.fallback : Math.multiplyExact(food.nutrition(), type.multiplier);
				if (entry.has("servings")) points = Math.multiplyExact(points, entry.get("servings").getAsInt());
			}
			// Replaces any value already in the map for this id.
			values.put(id, points);
		}
	}

	private FossilsFoodCompat() {
	}
}
