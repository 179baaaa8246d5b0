/*
 * Registers one entity type per swimming fossil species the first time this class is initialised,
 * and marks which species can be caught in a bucket. The static block passes each species, spawn
 * category, hitbox and entity factory to register, which stores the registered type in TYPES.
 * registerBuckets must run once to create a bucket item per bucketable species. Only after that
 * can bucket resolve those items through the same "bucket_item_" id.
 */
package net.garnotec.fossilsport;

import static net.garnotec.fossilsport.FossilSpecies.*;
import static net.garnotec.fossilsport.FossilsRegistry.id;
import static net.garnotec.fossilsport.FossilsRegistry.registerItem;
import static net.minecraft.world.entity.MobCategory.CREATURE;
import static net.minecraft.world.entity.MobCategory.WATER_CREATURE;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;

public final class FossilsSwimmers {
    /**
     * Insertion order is kept, so types() iterates species in the order of the static block.
     */
    private static final Map<FossilSpecies, EntityType<? extends NativePrehistoricEntity>> TYPES = new LinkedHashMap<>();
    /**
     * Exactly these twelve species are built with the bucket factory below. Set.of gives no fixed
     * iteration order, so registerBuckets registers their items in an unspecified order.
     */
    private static final Set<FossilSpecies> BUCKETABLE = Set.of(AQUILOLAMNA, CRASSIGYRINUS, DICRANURUS, DIPLOCAULUS, HENODUS, ICHTHYOSAURUS, LONCHODOMAS, MEGALOGRAPTUS, PLESIOSAURUS, SCOTOHARPES, TIKTAALIK, WALLISEROPS);
    static {
        // Registration runs here, so the first access to this class registers all seventeen types.
        // Width and height form the hitbox; for example, Liopleurodon is 2.25 wide and .7 tall.
        register(AQUILOLAMNA,WATER_CREATURE,1.3f,1,NativeBucketSwimmingEntity::new);
        register(CRASSIGYRINUS,WATER_CREATURE,1.5f,.9f,NativeBucketSwimmingEntity::new);
        register(DICRANURUS,CREATURE,.8f,.3f,NativeBucketSwimmingEntity::new);
        register(DIPLOCAULUS,WATER_CREATURE,1.5f,.9f,NativeBucketSwimmingEntity::new);
        register(HENODUS,WATER_CREATURE,1.1f,.8f,NativeBucketSwimmingEntity::new);
        register(ICHTHYOSAURUS,WATER_CREATURE,1.2f,1,NativeBucketSwimmingEntity::new);
        register(LIOPLEURODON,WATER_CREATURE,2.25f,.7f,NativeSwimmingEntity::new);
        register(LONCHODOMAS,CREATURE,.8f,.3f,NativeBucketSwimmingEntity::new);
        register(MEGALODON,WATER_CREATURE,2,1.1f,NativeSwimmingEntity::new);
        register(MEGALOGRAPTUS,CREATURE,1.8f,.75f,NativeBucketSwimmingEntity::new);
        register(MOSASAURUS,WATER_CREATURE,1.3f,.6f,NativeSwimmingEntity::new);
        register(PLESIOSAURUS,WATER_CREATURE,1,1,NativeBucketSwimmingEntity::new);
        register(SARCOSUCHUS,CREATURE,2,1,NativeSwimmingEntity::new);
        register(SCOTOHARPES,CREATURE,.8f,.3f,NativeBucketSwimmingEntity::new);
        register(SPINOSAURUS,CREATURE,1.1f,1.3f,NativeSwimmingEntity::new);
        register(TIKTAALIK,WATER_CREATURE,1.7f,.4f,NativeBucketSwimmingEntity::new);
        register(WALLISEROPS,CREATURE,.8f,.3f,NativeBucketSwimmingEntity::new);
    }
    /**
     * One key supplies both the registry id and the built type; width and height give the hitbox.
     */
    private static <T extends NativeSwimmingEntity> void register(FossilSpecies species,MobCategory category,float width,float height,EntityType.EntityFactory<T> factory){ResourceKey<EntityType<?>> key=ResourceKey.create(Registries.ENTITY_TYPE,id(species.id()));TYPES.put(species,Registry.register(BuiltInRegistries.ENTITY_TYPE,key.identifier(),EntityType.Builder.of(factory,category).sized(width,height).clientTrackingRange(10).build(key)));}
    /**
     * Returns a read-only view backed by TYPES rather than a snapshot.
     */
    public static Map<FossilSpecies,EntityType<? extends NativePrehistoricEntity>> types(){return Collections.unmodifiableMap(TYPES);}
    public static Set<FossilSpecies> bucketable(){return BUCKETABLE;}
    /**
     * Each bucket gets the id "bucket_item_" plus the species id and a stack size of 1. The
     * returned map uses those ids as keys.
     */
    public static Map<String,Item> registerBuckets(){LinkedHashMap<String,Item> items=new LinkedHashMap<>();for(FossilSpecies species:BUCKETABLE){String id="bucket_item_"+species.id();items.put(id,registerItem(id,new Item.Properties().stacksTo(1),p->new FossilsMobBucketItem(species,p)));}return items;}
    /**
     * orElseThrow fails for a species that has no registered bucket, for example MEGALODON, or for
     * any species if registerBuckets has not run yet.
     */
    public static Item bucket(FossilSpecies species){return BuiltInRegistries.ITEM.getOptional(id("bucket_item_"+species.id())).orElseThrow();}
    private FossilsSwimmers(){}
}
