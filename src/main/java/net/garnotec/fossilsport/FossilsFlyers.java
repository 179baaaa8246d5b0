/*
 * Registers the entity types of five flying species as CREATURE mobs when the class first loads.
 * They are exposed as a read-only map in registration order.
 */
package net.garnotec.fossilsport;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class FossilsFlyers {
	private static final Map<FossilSpecies, EntityType<? extends NativePrehistoricEntity>> TYPES = new LinkedHashMap<>();

	static {
		// Width comes before height, so meganeura is 2.5 wide and 1.25 tall.
		register(FossilSpecies.CONFUCIUSORNIS, 2F, 1F, NativeFlyingEntity::new);
		register(FossilSpecies.DIMORPHODON, 1.2F, 0.8F, NativeFlyingEntity::new);
		register(FossilSpecies.PTERANODON, 0.7F, 1F, NativeFlyingEntity::new);
		register(FossilSpecies.QUETZALCOATLUS, 1F, 2F, NativeFlyingEntity::new);
		register(FossilSpecies.MEGANEURA, 2.5F, 1.25F, NativeMeganeuraEntity::new);
	}

	private static <T extends NativePrehistoricEntity> void register(FossilSpecies species, float width, float height, EntityType.EntityFactory<T> factory) {
		ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id(species.id()));
		// Unlike the fish types, no spawn placement rule is attached here. The same factory
		// reference is used for every species except meganeura.
		TYPES.put(species, Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(), EntityType.Builder.of(factory, MobCategory.CREATURE)
			.sized(width, height).clientTrackingRange(10).build(key)));
	}

	public static Map<FossilSpecies, EntityType<? extends NativePrehistoricEntity>> types() {
		return Collections.unmodifiableMap(TYPES);
	}

	private FossilsFlyers() {
	}
}
