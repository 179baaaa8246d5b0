/*
 * Computes the food points an item, a placed block or a living entity is worth to an eater of a
 * food type or diet. Values come from per-level tables returned by FossilsFoodData.get. The
 * overloads without a level pass null to the Level overloads. For items, points checks an item's
 * block form first, while dietPoints reads only item values. The diet overloads return the first
 * food type listing the id. Prey value scales a configured base by the entity's current size
 * against its type's default size.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FossilsFood {
	/**
	 * fallback and multiplier are used by FossilsFoodCompat to turn an item's nutrition into
	 * points.
	 */
	public enum Type {
		MEAT(20, 7),
		PLANT(17, 5),
		FISH(10, 7),
		EGG(15, 7);

		final int fallback;
		final int multiplier;

		Type(int fallback, int multiplier) {
			this.fallback = fallback;
			this.multiplier = multiplier;
		}
	}

	static JsonObject read(String path) {
		// The path is resolved under /fossil_reference/ on the classpath. A missing resource
		// throws IllegalStateException, and a non-object top level throws from getAsJsonObject.
		try (InputStream stream = FossilsFood.class.getResourceAsStream("/fossil_reference/" + path)) {
			if (stream == null) throw new IllegalStateException("Missing pinned Fossils data: " + path);
			return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static int points(ItemStack stack, Type type) {
		return points(null, stack, type);
	}

	/** Item-only lookup; block values are not consulted. */
	public static int dietPoints(ItemStack stack, Type type) {
		return dietPoints(null, stack, type);
	}

	public static int dietPoints(ItemStack stack, PrehistoricDiet diet) {
		return dietPoints(null, stack, diet);
	}

	public static int blockPoints(BlockState state, Type type) {
		return blockPoints(null, state, type);
	}

	public static int blockPoints(BlockState state, PrehistoricDiet diet) {
		return blockPoints(null, state, diet);
	}

	public static int points(Level level, ItemStack stack, Type type) {
		if (stack.isEmpty()) return 0;
		FossilsFoodData.Values values = FossilsFoodData.get(level, type);
		// An item that places a block is valued by the block table first and falls back to the
		// item table only if the block has no entry. Items without a block give AIR.
		Block block = Block.byItem(stack.getItem());
		if (block != Blocks.AIR) {
			Integer value = values.blocks().get(BuiltInRegistries.BLOCK.getKey(block));
			if (value != null) return value;
		}
		// Unlisted items are worth 0.
		return values.items().getOrDefault(BuiltInRegistries.ITEM.getKey(stack.getItem()), 0);
	}

	public static int dietPoints(Level level, ItemStack stack, Type type) {
		return stack.isEmpty() ? 0 : FossilsFoodData.get(level, type).items().getOrDefault(BuiltInRegistries.ITEM.getKey(stack.getItem()), 0);
	}

	/** Returns the value from the first food type of the diet that lists the item. */
	public static int dietPoints(Level level, ItemStack stack, PrehistoricDiet diet) {
		if (stack.isEmpty()) return 0;
		Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		// The iteration order of diet.foods decides which value wins when an id is listed under
		// several types.
		for (Type type : diet.foods) {
			Integer value = FossilsFoodData.get(level, type).items().get(id);
			if (value != null) return value;
		}
		return 0;
	}

	public static int blockPoints(Level level, BlockState state, Type type) {
		return FossilsFoodData.get(level, type).blocks().getOrDefault(BuiltInRegistries.BLOCK.getKey(state.getBlock()), 0);
	}

	public static int blockPoints(Level level, BlockState state, PrehistoricDiet diet) {
		Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
		for (Type type : diet.foods) {
			Integer value = FossilsFoodData.get(level, type).blocks().get(id);
			if (value != null) return value;
		}
		return 0;
	}

	public static int preyPoints(LivingEntity entity, Type type) {
		return preyPoints(entity, EnumSet.of(type));
	}

	public static int preyPoints(LivingEntity entity, PrehistoricDiet diet) {
		return preyPoints(entity, diet.foods);
	}

	private static int preyPoints(LivingEntity entity, Set<Type> diet) {
		if (entity == null) return 0;
		Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
		// With modded prey disabled in the config, only entities in the minecraft or fossil
		// namespace can be prey.
		if (!FossilsCareConfig.get().dinosEatModdedMobs() && !id.getNamespace().equals("minecraft") && !id.getNamespace().equals("fossil")) return 0;
		boolean configured = false;
		// All types are scanned, not just the diet. This separates an entity configured only for
		// other types (worth 0) from an unconfigured one that falls through to the defaults.
		for (Type type : Type.values()) {
			Integer value = FossilsFoodData.get(entity.level(), type).entities().get(id);
			if (value == null) continue;
			configured = true;
			if (!diet.contains(type)) continue;
			EntityDimensions base = entity.getType().getDimensions();
			// A positive value is scaled by the width and height ratios, so value 10 for an entity
			// at half width and half height gives 2.5, rounded to 3. A zero or negative value uses
			// area × 10.
			return value > 0
				? Math.round(value * entity.getBbWidth() / base.width() * entity.getBbHeight() / base.height())
				: Math.round(entity.getBbWidth() * entity.getBbHeight() * 10);
		}
		if (configured) return 0;
		// Anything that breathes underwater, is a WaterAnimal or uses water-bound navigation
		// counts as aquatic.
		boolean aquatic = entity.canBreatheUnderwater() || entity instanceof WaterAnimal || entity instanceof Mob mob && mob.getNavigation() instanceof WaterBoundPathNavigation;
		// For unconfigured entities, meat eaters take non-aquatic Animals and fish eaters take
		// aquatic entities. Each is worth width × height × 10, so 0.9 × 1.4 gives 12.6, rounded to
		// 13.
		return diet.contains(Type.MEAT) && entity instanceof Animal && !aquatic || diet.contains(Type.FISH) && aquatic
			? Math.round(entity.getBbWidth() * entity.getBbHeight() * 10) : 0;
	}

	private FossilsFood() {
	}
}
