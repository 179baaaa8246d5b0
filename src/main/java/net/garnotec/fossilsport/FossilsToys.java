/*
 * Registers an entity type for each toy Kind and a toy item for every kind and variant pair. Balls
 * get a variant for each dye colour; posts and logs get one for each of the eleven woods. It also
 * registers a bubble particle and the bubble blower block entity type, which needs the
 * "bubble_blower" block to be in CATALOGUE_BLOCKS already. types, kind, item and valid all read
 * maps that initialize fills, so before it runs they return empty results, null or false, or
 * throw.
 */
package net.garnotec.fossilsport;

import static net.garnotec.fossilsport.FossilsRegistry.CATALOGUE_BLOCKS;
import static net.garnotec.fossilsport.FossilsRegistry.id;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class FossilsToys {
    /**
     * Each kind fixes its id prefix, a bonus value and its hitbox; for example, the post is .6
     * wide and 2 tall.
     */
    public enum Kind {
        BALL("toy_ball", 15, .5f, .5f),
        POST("toy_scratching_post", 20, .6f, 2),
        LOG("toy_tethered_log", 30, .6f, 1.9375f);
        public final String id;
        public final int bonus;
        public final float width;
        public final float height;
        Kind(String id, int bonus, float width, float height) {
            this.id = id;
            this.bonus = bonus;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * This order decides the registration and tab order of post and log items.
     */
    public static final List<String> WOODS = List.of("oak", "spruce", "birch", "acacia", "jungle", "dark_oak", "crimson", "warped", "mangrove", "bamboo", "cherry");
    private static final Map<Kind, EntityType<NativeToyEntity>> TYPES = new EnumMap<>(Kind.class);
    /**
     * Insertion order makes the creative tab list all balls first in dye order, then posts, then
     * logs.
     */
    private static final Map<String, Item> ITEMS = new LinkedHashMap<>();
    public static BlockEntityType<BubbleBlowerBlockEntity> BUBBLE_ENTITY;
    public static SimpleParticleType BUBBLE_PARTICLE;

    public static void initialize() {
        BUBBLE_PARTICLE = Registry.register(BuiltInRegistries.PARTICLE_TYPE, id("bubble"), FabricParticleTypes.simple());
        for (Kind kind : Kind.values()) {
            ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, id(kind.id));
            // Balls send position updates every 3 ticks and the other toys every 20. All toys are
            // tracked within a range of 5.
            TYPES.put(kind, Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(), EntityType.Builder.of(NativeToyEntity::new, MobCategory.MISC).sized(kind.width, kind.height).clientTrackingRange(5).updateInterval(kind == Kind.BALL ? 3 : 20).build(key)));
            // Balls come in every dye colour, the other toys in every wood type.
            for (String variant : kind == Kind.BALL ? Arrays.stream(DyeColor.values()).map(DyeColor::getName).toList() : WOODS) {
                // This gives ids such as "toy_ball_red" or "toy_tethered_log_dark_oak", which are
                // also the ITEMS keys that item rebuilds.
                String itemId = kind.id + "_" + variant;
                ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id(itemId));
                ITEMS.put(itemId, Registry.register(BuiltInRegistries.ITEM, itemKey.identifier(), new ToyItem(kind, variant, new Item.Properties().setId(itemKey))));
            }
        }
        // The block must already be registered in CATALOGUE_BLOCKS before this call, since the
        // builder takes it directly.
        BUBBLE_ENTITY = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("bubble_blower"), FabricBlockEntityTypeBuilder.create(BubbleBlowerBlockEntity::new, CATALOGUE_BLOCKS.get("bubble_blower")).build());
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(output -> ITEMS.values().forEach(output::accept));
    }

    public static Map<Kind, EntityType<NativeToyEntity>> types() { return Collections.unmodifiableMap(TYPES); }
    /**
     * A linear search by identity over at most three entries; any type that is not a toy throws.
     */
    public static Kind kind(EntityType<?> type) { for (var entry : TYPES.entrySet()) if (entry.getValue() == type) return entry.getKey(); throw new IllegalArgumentException("Unknown toy type " + type); }
    public static Item item(Kind kind, String variant) { return ITEMS.get(kind.id + "_" + variant); }
    /**
     * True only for an exact registered pair. For example, (BALL, "red") is true and (POST, "red")
     * is false.
     */
    public static boolean valid(Kind kind, String variant) { return item(kind, variant) != null; }
    private FossilsToys() {}
}
