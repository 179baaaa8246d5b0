/*
 * Registers its entity types in the static initializer, so loading the class is enough to add
 * every type, and this can happen only once per run. Each species gets a type whose id comes from
 * species.id() and whose class comes from the factory passed with it. The map from species to type
 * is kept for lookups through types().
 */
package net.garnotec.fossilsport;

import static net.garnotec.fossilsport.FossilSpecies.*;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Registers the remaining land species the first time this class is loaded. Deinonychus and
 * Compsognathus hunt by leaping; the Arthropleura has its own class; the rest share
 * NativeExtendedLandEntity. Every base box is one block: each species' size comes from the age
 * scale of its entity info.
 */
public final class FossilsExtendedLand {
    /**
     * Insertion-ordered, so types() lists species in registration order.
     */
    private static final Map<FossilSpecies, EntityType<? extends NativePrehistoricEntity>> TYPES = new LinkedHashMap<>();

    static {
        // A factory only decides which class spawns for its species; the species' id, category and
        // box are the same for every entry.
        register(ALLOSAURUS, NativeExtendedLandEntity::new);
        register(ANKYLOSAURUS, NativeExtendedLandEntity::new);
        register(ARTHROPLEURA, NativeArthropleuraEntity::new);
        register(BRACHIOSAURUS, NativeExtendedLandEntity::new);
        register(CITIPATI, NativeExtendedLandEntity::new);
        register(COMPSOGNATHUS, NativeLeapingEntity::new);
        register(DEINONYCHUS, NativeLeapingEntity::new);
        register(DILOPHOSAURUS, NativeExtendedLandEntity::new);
        register(DIMETRODON, NativeExtendedLandEntity::new);
        register(DIPLODOCUS, NativeExtendedLandEntity::new);
        register(EDAPHOSAURUS, NativeExtendedLandEntity::new);
        register(GALLIMIMUS, NativeExtendedLandEntity::new);
        register(MEGALANIA, NativeExtendedLandEntity::new);
        register(ORNITHOLESTES, NativeExtendedLandEntity::new);
        register(PACHYCEPHALOSAURUS, NativeExtendedLandEntity::new);
        register(PACHYRHINOSAURUS, NativeExtendedLandEntity::new);
        register(PARASAUROLOPHUS, NativeExtendedLandEntity::new);
        register(POSTOSUCHUS, NativeExtendedLandEntity::new);
        register(STEGOSAURUS, NativeExtendedLandEntity::new);
        register(THERIZINOSAURUS, NativeExtendedLandEntity::new);
        register(TRICERATOPS, NativeExtendedLandEntity::new);
        register(TYRANNOSAURUS, NativeExtendedLandEntity::new);
        register(VELOCIRAPTOR, NativeExtendedLandEntity::new);
    }

    /**
     * The bound T extends NativeExtendedLandEntity means every factory here, the leaping and
     * Arthropleura ones included, must build that class or a subclass of it.
     */
    private static <T extends NativeExtendedLandEntity> void register(FossilSpecies species, EntityType.EntityFactory<T> factory) {
        // The id comes from species.id(), so two species sharing an id would clash in the entity
        // registry.
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id(species.id()));
        TYPES.put(species, Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(), EntityType.Builder
                .of(factory, MobCategory.CREATURE).sized(1.0F, 1.0F).clientTrackingRange(10).build(key)));
    }

    public static Map<FossilSpecies, EntityType<? extends NativePrehistoricEntity>> types() {
        // A read-only view over the live map, not a copy.
        return Collections.unmodifiableMap(TYPES);
    }

    private FossilsExtendedLand() {}
}
