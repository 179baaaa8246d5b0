/*
 * Registers the laser point entity type, its default attributes, the laser pointer item and a
 * simple particle type, and adds the pointer to the tools tab. The static fields stay null until
 * initialize runs, and POINT must be registered before its attributes.
 */
package net.garnotec.fossilsport;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;

public final class FossilsLaser {
	public static EntityType<NativeLaserPoint> POINT;
	public static Item POINTER;
	public static SimpleParticleType PARTICLE;

	public static void initialize() {
		final var entityKey = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id("laser_point"));
		// The hitbox is 0.2 by 0.2, clients track the entity within 10 chunks, and updates are
		// sent every 3 ticks.
		POINT = Registry.register(BuiltInRegistries.ENTITY_TYPE, entityKey.identifier(), EntityType.Builder.of(NativeLaserPoint::new, MobCategory.MISC).sized(.2F, .2F).clientTrackingRange(10).updateInterval(3).build(entityKey));
		FabricDefaultAttributeRegistry.register(POINT, NativeLaserPoint.createAttributes());
		final var itemKey = ResourceKey.create(Registries.ITEM, FossilsRegistry.id("laser_pointer"));
		// setId gives the item properties the same key that the item is registered under.
		POINTER = Registry.register(BuiltInRegistries.ITEM, itemKey.identifier(), new LaserPointerItem(new Item.Properties().setId(itemKey)));
		PARTICLE = Registry.register(BuiltInRegistries.PARTICLE_TYPE, FossilsRegistry.id("laser_particle"), FabricParticleTypes.simple());
		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(entries -> entries.accept(POINTER));
	}

	private FossilsLaser() {}
}
