/*
 * Declares three entity types as static fields whose initialisers register them, so loading the
 * class is what performs the registration. The shared register helper builds each type against its
 * resource key and adds it to the entity type registry. initialize only forces the class to load.
 * Boats find their drop item through a supplier that runs later, so these types can exist before
 * the items do.
 */
package net.garnotec.vineryport;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.entity.vehicle.boat.ChestBoat;

/**
 * Entity types of the dark cherry boat, its chest boat and the chair seat. Each field registers its
 * type when this class is first loaded.
 */
public final class VineryFurnitureEntities {
    /**
     * A broken boat drops its item, looked up when it breaks: the boat items are registered later,
     * by VineryRegistry.initialize.
     */
    public static final EntityType<Boat> BOAT = register("dark_cherry_boat", EntityType.Builder.<Boat>of(
            (type, level) -> new Boat(type, level, () -> VineryRegistry.catalogItem("dark_cherry_boat")), MobCategory.MISC)
            .noLootTable().sized(1.375F, 0.5625F).clientTrackingRange(10));
    /**
     * Same hitbox and tracking range as the plain boat; its drop is looked up by name when it
     * breaks.
     */
    public static final EntityType<ChestBoat> CHEST_BOAT = register("dark_cherry_chest_boat", EntityType.Builder.<ChestBoat>of(
            (type, level) -> new ChestBoat(type, level, () -> VineryRegistry.catalogItem("dark_cherry_chest_boat")), MobCategory.MISC)
            .noLootTable().sized(1.375F, 0.5625F).clientTrackingRange(10));
    /**
     * Chair seat: a half-block entity created through VinerySeat's constructor, with no loot table
     * set here.
     */
    public static final EntityType<VinerySeat> CHAIR = register("chair", EntityType.Builder
            .<VinerySeat>of(VinerySeat::new, MobCategory.MISC).sized(0.5F, 0.5F).clientTrackingRange(10));

    private VineryFurnitureEntities() {}

    private static <T extends Entity> EntityType<T> register(String path, EntityType.Builder<T> type) {
        // The key is built first because the builder needs it to build the type, and the same key
        // is then used to register it.
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, VineryRegistry.id(path));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, type.build(key));
    }

    /**
     * Loading the class registers the three types, so this only has to run once, before the boat
     * items are made.
     */
    public static void initialize() {
    }
}
