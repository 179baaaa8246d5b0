/*
 * Registers the entity types of four water species in a static block and keeps them in insertion
 * order. Bucket items and animation names are derived from those types. Loading the class runs the
 * registration. registerBuckets must run before bucket(), which looks the items up by id.
 * Animation names are read from a bundled JSON resource once per species and then cached.
 */
package net.garnotec.fossilsport;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

public final class FossilsFish {
	/**
	 * Insertion order here sets the order in which registerBuckets registers buckets.
	 */
	private static final Map<FossilSpecies, EntityType<? extends NativeFishEntity>> TYPES = new LinkedHashMap<>();
	/**
	 * computeIfAbsent on this map runs the animation file read at most once per species.
	 */
	private static final Map<FossilSpecies, List<String>> ANIMATIONS = new ConcurrentHashMap<>();

	static {
		register(FossilSpecies.ALLIGATOR_GAR, 2F, 0.5F, NativeFishEntity::new);
		register(FossilSpecies.COELACANTH, 2F, 0.5F, NativeFishEntity::new);
		register(FossilSpecies.NAUTILUS, 0.8F, 0.795F, NativeNautilusEntity::new);
		register(FossilSpecies.STURGEON, 1.9F, 0.5F, NativeFishEntity::new);
	}

	private static <T extends NativeFishEntity> void register(FossilSpecies species, float width, float height, EntityType.EntityFactory<T> factory) {
		ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id(species.id()));
		// Spawning needs a position below sea level, water fluid in the block below and a water
		// block above. Coelacanths also need Y below 35, so one at Y 40 with sea level 63 is
		// refused.
		TYPES.put(species, Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(), FabricEntityType.Builder.createMob(
			factory, MobCategory.WATER_CREATURE, builder -> builder.spawnPlacement(SpawnPlacementTypes.IN_WATER, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
			(type, level, reason, pos, random) -> pos.getY() < level.getSeaLevel() && (species != FossilSpecies.COELACANTH || pos.getY() < 35) && level.getFluidState(pos.below()).is(FluidTags.WATER) && level.getBlockState(pos.above()).is(Blocks.WATER)))
			.sized(width, height).clientTrackingRange(10).build(key)));
	}

	public static Map<FossilSpecies, EntityType<? extends NativeFishEntity>> types() {
		// Read-only view over the live map.
		return Collections.unmodifiableMap(TYPES);
	}

	public static Map<String, Item> registerBuckets() {
		LinkedHashMap<String, Item> result = new LinkedHashMap<>();
		TYPES.forEach((species, type) -> {
			String id = "bucket_item_" + species.id();
			// Bucket ids follow bucket_item_<species id>, and each bucket stacks to 1.
			result.put(id, FossilsRegistry.registerItem(id, new Item.Properties().stacksTo(1), p -> new FossilsMobBucketItem(species, p)));
		});
		return result;
	}

	public static Item bucket(FossilSpecies species) {
		// Throws NoSuchElementException if registerBuckets has not yet registered this species'
		// bucket.
		return BuiltInRegistries.ITEM.getOptional(FossilsRegistry.id("bucket_item_" + species.id())).orElseThrow();
	}

	public static List<String> animations(FossilSpecies species) {
		// The keys of the file's top-level animations object become an immutable list. A missing
		// file throws from read.
		return ANIMATIONS.computeIfAbsent(species, s -> List.copyOf(FossilsFood.read("animations/" + s.id() + ".animation.json").getAsJsonObject("animations").keySet()));
	}

	/** Picks the animation for a role from the species' animation file. */
	public static String animation(FossilSpecies species, String role) {
		// Names containing ! or demo are never returned.
		List<String> names = animations(species).stream().filter(n -> !n.contains("!") && !n.contains("demo")).toList();
		if (species == FossilSpecies.NAUTILUS && role.equals("swim")) return "animation.nautilus.swim_backwards";
		if (species == FossilSpecies.NAUTILUS && role.equals("swim_fast")) return "animation.nautilus.swim_forwards";
		// The first name containing the role wins. For role swim, names containing fast are
		// skipped, so swim and swim_fast can resolve to different clips.
		for (String name : names) if (name.contains(role) && (!role.equals("swim") || !name.contains("fast"))) return name;
		// With no match, the last fast swim name is used, else the last plain swim name. For
		// example, role idle with names [a.swim, a.swim_fast] returns a.swim_fast.
		List<String> fallback = names.stream().filter(n -> n.contains("swim") && n.contains("fast")).toList();
		if (fallback.isEmpty()) fallback = names.stream().filter(n -> n.contains("swim")).toList();
		if (fallback.isEmpty()) throw new IllegalStateException("No source fish animation " + species + " / " + role);
		return fallback.getLast();
	}

	private FossilsFish() {
	}
}
