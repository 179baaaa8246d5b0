/*
 * Registers the native prehistoric entity types in the vanilla entity registry when the class
 * loads, then attaches default attributes and answers lookups by species. Static fields register
 * their types as soon as the class is first touched, so by the time initialize() runs every type
 * declared here already exists. types() builds a fresh map on each call by merging the local types
 * with those from the mammal, extended-land, swimmer and flyer holders. isNative(), create() and
 * nativeSpeciesCount() all read through types() and FossilsFish.types(), and they handle the
 * Quagga separately because it appears in neither map.
 */
package net.garnotec.fossilsport;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.equine.AbstractChestedHorse;

/** Registers the complete native mob roster and its attributes. */
public final class FossilsNativeEntities {
	/**
	 * The same key supplies the registry identifier and is passed to build(), so the registered id
	 * and the type's own key agree.
	 */
	private static final ResourceKey<EntityType<?>> DODO_KEY = ResourceKey.create(
		Registries.ENTITY_TYPE,
		FossilsRegistry.id("dodo")
	);
	/**
	 * The Dodo is registered here instead of through registerLand because it needs its own
	 * NativeDodoEntity constructor; its hitbox is 1.0 wide by 1.0 tall.
	 */
	public static final EntityType<NativeDodoEntity> DODO =
		Registry.register(BuiltInRegistries.ENTITY_TYPE, DODO_KEY.identifier(), EntityType.Builder
			.of(NativeDodoEntity::new, MobCategory.CREATURE)
			.sized(1.0F, 1.0F)
			.clientTrackingRange(10)
			.build(DODO_KEY));
	/**
	 * Each registerLand call registers immediately during static initialization, so the registry
	 * sees these types in field order.
	 */
	public static final EntityType<NativeLandPrehistoricEntity> GASTORNIS = registerLand("gastornis", 1.4F, 2.0F);
	public static final EntityType<NativeLandPrehistoricEntity> KELENKEN = registerLand("kelenken", 1.4F, 2.0F);
	public static final EntityType<NativeLandPrehistoricEntity> PHORUSRHACOS = registerLand("phorusrhacos", 1.2F, 2.0F);
	public static final EntityType<NativeLandPrehistoricEntity> TITANIS = registerLand("titanis", 1.3F, 2.0F);
	public static final EntityType<NativeLandPrehistoricEntity> DRYOSAURUS = registerLand("dryosaurus", 1.3F, 1.2F);
	public static final EntityType<NativeLandPrehistoricEntity> PSITTACOSAURUS = registerLand("psittacosaurus", 1.5F, 1.25F);
	public static final EntityType<NativeLandPrehistoricEntity> PROTOCERATOPS = registerLand("protoceratops", 1.5F, 1.25F);
	private static final ResourceKey<EntityType<?>> CERATO_KEY = ResourceKey.create(
		Registries.ENTITY_TYPE,
		FossilsRegistry.id("ceratosaurus")
	);
	/**
	 * The Ceratosaurus follows the Dodo pattern with its own entity class and a 0.95 by 1.175
	 * hitbox.
	 */
	public static final EntityType<NativeCeratosaurusEntity> CERATOSAURUS =
		Registry.register(BuiltInRegistries.ENTITY_TYPE, CERATO_KEY.identifier(), EntityType.Builder
			.of(NativeCeratosaurusEntity::new, MobCategory.CREATURE)
			.sized(0.95F, 1.175F)
			.clientTrackingRange(10)
			.build(CERATO_KEY));

	private FossilsNativeEntities() {
	}

	/**
	 * The generic prehistoric attributes go to every type in types(), including the merged mammal,
	 * extended-land, swimmer and flyer maps, so a type added to any of those maps gets attributes
	 * here with no further change.
	 */
	public static void initialize() {
		for (EntityType<? extends NativePrehistoricEntity> type : types().values())
			FabricDefaultAttributeRegistry.register(type, NativePrehistoricEntity.createAttributes());
		// The Quagga uses the chested-horse defaults instead of the prehistoric ones.
		FabricDefaultAttributeRegistry.register(
			FossilsMammals.QUAGGA,
			AbstractChestedHorse.createBaseChestedHorseAttributes()
		);
		// Fish get NativeFishEntity attributes instead, because they sit outside types().
		for (EntityType<? extends NativeFishEntity> type : FossilsFish.types().values())
			FabricDefaultAttributeRegistry.register(type, NativeFishEntity.createAttributes());
	}

	/** @return Immutable view of the native prehistoric entity types, excluding the Quagga and fish. */
	public static Map<FossilSpecies, EntityType<? extends NativePrehistoricEntity>> types() {
		// Map.ofEntries throws on a duplicated species or a null type, so a mistake here fails at
		// call time. The nine local entries are copied in Map.ofEntries' iteration order, which is
		// unspecified, while the putAll calls below append in their own maps' order.
		Map<FossilSpecies, EntityType<? extends NativePrehistoricEntity>> result = new LinkedHashMap<>(Map.ofEntries(
			Map.entry(FossilSpecies.DODO, DODO),
			Map.entry(FossilSpecies.CERATOSAURUS, CERATOSAURUS),
			Map.entry(FossilSpecies.GASTORNIS, GASTORNIS),
			Map.entry(FossilSpecies.KELENKEN, KELENKEN),
			Map.entry(FossilSpecies.PHORUSRHACOS, PHORUSRHACOS),
			Map.entry(FossilSpecies.TITANIS, TITANIS),
			Map.entry(FossilSpecies.DRYOSAURUS, DRYOSAURUS),
			Map.entry(FossilSpecies.PSITTACOSAURUS, PSITTACOSAURUS),
			Map.entry(FossilSpecies.PROTOCERATOPS, PROTOCERATOPS)
		));
		// putAll replaces any species already present, so if two holders map the same species, the
		// later call decides which type is used.
		result.putAll(FossilsMammals.prehistoricTypes());
		result.putAll(FossilsExtendedLand.types());
		result.putAll(FossilsSwimmers.types());
		result.putAll(FossilsFlyers.types());
		// The view stops callers from mutating the result, but the map is rebuilt on every call
		// and is not shared.
		return Collections.unmodifiableMap(result);
	}

	/** @return The number of native species: the mapped types, the Quagga, and the fish. */
	public static int nativeSpeciesCount() {
		// The Quagga adds a fixed 1 because it is left out of both maps; for example, 20 mapped
		// types and 5 fish give 26.
		return types().size() + 1 + FossilsFish.types().size();
	}

	/** @return True when this species is implemented by a real native Java class. */
	public static boolean isNative(FossilSpecies species) {
		// A null species returns false before any map is consulted.
		return species != null && (species == FossilSpecies.QUAGGA
			|| types().containsKey(species)
			|| FossilsFish.types().containsKey(species));
	}

	/** Uniform factory for every native animal, or null when the species has no native type. */
	public static Mob create(FossilSpecies species, ServerLevel level, EntitySpawnReason reason) {
		// The Quagga is checked first, then the fish, then the prehistoric map, so a species in
		// several places resolves to the first match.
		if (species == FossilSpecies.QUAGGA)
			return FossilsMammals.QUAGGA.create(level, reason);
		if (FossilsFish.types().containsKey(species))
			return FossilsFish.types().get(species).create(level, reason);
		EntityType<? extends NativePrehistoricEntity> type = types().get(species);
		// An unknown species yields null, and type.create's own result is returned unchanged.
		return type == null ? null : type.create(level, reason);
	}

	/**
	 * The land types differ only by id and hitbox size; all of them share the
	 * NativeLandPrehistoricEntity constructor, the CREATURE category and a tracking range of 10.
	 */
	private static EntityType<NativeLandPrehistoricEntity> registerLand(String id, float width, float height) {
		ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id(id));
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(), EntityType.Builder
			.of(NativeLandPrehistoricEntity::new, MobCategory.CREATURE)
			.sized(width, height)
			.clientTrackingRange(10)
			.build(key));
	}
}
