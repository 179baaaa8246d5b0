/*
 * Registers six mammal entity types as static finals while the class loads. Five share
 * NativeMammalEntity through register, and the quagga is built with its own entity class.
 * prehistoricTypes maps five species to their types, leaves the quagga out and builds a new
 * immutable map on each call.
 */
package net.garnotec.fossilsport;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class FossilsMammals {
    /**
     * Sizes are width then height in blocks; e.g. elasmotherium is 1.5 wide and 2.0 tall.
     */
    public static final EntityType<NativeMammalEntity> ELASMOTHERIUM = register("elasmotherium", 1.5F, 2.0F);
    public static final EntityType<NativeMammalEntity> MAMMOTH = register("mammoth", 1.2F, 2.0F);
    public static final EntityType<NativeMammalEntity> MEGALOCEROS = register("megaloceros", 1.0F, 1.7F);
    public static final EntityType<NativeMammalEntity> PLATYBELODON = register("platybelodon", 1.5F, 1.9F);
    public static final EntityType<NativeMammalEntity> SMILODON = register("smilodon", 1.2F, 1.4F);
    /**
     * The quagga is built inline because it uses the NativeQuaggaEntity constructor rather than
     * the shared mammal one.
     */
    private static final ResourceKey<EntityType<?>> QUAGGA_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id("quagga"));
    public static final EntityType<NativeQuaggaEntity> QUAGGA =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, QUAGGA_KEY.identifier(),
                    EntityType.Builder.of(NativeQuaggaEntity::new, MobCategory.CREATURE)
                            .sized(1.39648437F, 1.6F).clientTrackingRange(10).build(QUAGGA_KEY));

    /**
     * Map.of rejects duplicate keys and null values, so listing a species twice, or reading a type
     * before its field is set, makes this call throw.
     */
    public static Map<FossilSpecies, EntityType<? extends NativePrehistoricEntity>> prehistoricTypes() {
        return Map.of(FossilSpecies.ELASMOTHERIUM, ELASMOTHERIUM,
                FossilSpecies.MAMMOTH, MAMMOTH,
                FossilSpecies.MEGALOCEROS, MEGALOCEROS,
                FossilSpecies.PLATYBELODON, PLATYBELODON,
                FossilSpecies.SMILODON, SMILODON);
    }

    /**
     * The same key names the registry entry and is passed to build, which keeps the type's id and
     * its registry id in step; all six types use tracking range 10.
     */
    private static EntityType<NativeMammalEntity> register(String id, float width, float height) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id(id));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(),
                EntityType.Builder.of(NativeMammalEntity::new, MobCategory.CREATURE)
                        .sized(width, height).clientTrackingRange(10).build(key));
    }

    private FossilsMammals() {
    }
}
