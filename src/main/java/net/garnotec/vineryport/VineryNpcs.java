/*
 * Registers two creature entity types under Vinery ids, attaches their default attributes, and
 * supplies the wandering winemaker's trades. The types are registered when the class first loads,
 * through its static fields, and initialize then gives each one its attributes. The trade list is
 * built from catalog items on first request and cached after that.
 */
package net.garnotec.vineryport;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

public final class VineryNpcs {
    public static final EntityType<VineryTraderMule> MULE = register("mule", EntityType.Builder
        .of(VineryTraderMule::new, MobCategory.CREATURE).sized(0.9F, 1.87F).clientTrackingRange(10));
    public static final EntityType<VineryWanderingWinemaker> WANDERING_WINEMAKER =
        register("wandering_winemaker", EntityType.Builder.of(VineryWanderingWinemaker::new, MobCategory.CREATURE)
            .sized(0.6F, 1.95F).clientTrackingRange(10));
    /**
     * An empty list marks the trades as not built yet.
     */
    private static List<MerchantOffer> wanderingOffers = List.of();

    private VineryNpcs() {}

    private static <T extends Entity> EntityType<T> register(String path, EntityType.Builder<T> type) {
        // The key is made first because the builder's build step needs it.
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, VineryRegistry.id(path));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, type.build(key));
    }

    public static void initialize() {
        // The mule takes llama attributes, with movement speed set to 0.2.
        FabricDefaultAttributeRegistry.register(MULE, Llama.createAttributes()
            .add(Attributes.MOVEMENT_SPEED, 0.2D));
        FabricDefaultAttributeRegistry.register(WANDERING_WINEMAKER, Mob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 20D)
            .add(Attributes.MOVEMENT_SPEED, 0.5D)
            .add(Attributes.FOLLOW_RANGE, 16D));
    }

    static List<MerchantOffer> wanderingOffers() {
        // Built lazily: startup calls initialize before VineryRegistry.initialize, so the catalog
        // items may not exist until a trade is first asked for.
        if (wanderingOffers.isEmpty()) wanderingOffers = createWanderingOffers();
        return wanderingOffers;
    }

    private static List<MerchantOffer> createWanderingOffers() {
        // Read together with price and sold by index, so all three arrays must stay the same
        // length, 20 at present.
        String[] items = {
            "red_grape_seeds", "white_grape_seeds", "taiga_grape_seeds_red", "taiga_grape_seeds_white",
            "savanna_grape_seeds_red", "savanna_grape_seeds_white", "jungle_grape_seeds_red",
            "jungle_grapes_white", "dark_cherry_sapling", "apple_tree_sapling", "red_grape",
            "red_grapejuice", "white_grapejuice", "red_savanna_grapejuice", "white_taiga_grapejuice",
            "red_jungle_grapejuice", "coarse_dirt_slab", "grass_slab", "dark_cherry_planks",
            "cherry_wine"
        };
        int[] price = {1, 1, 1, 1, 1, 1, 1, 1, 3, 5, 2, 4, 4, 4, 4, 4, 1, 1, 3, 1};
        int[] sold = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3, 3, 4, 1};
        ArrayList<MerchantOffer> result = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            Item item = VineryRegistry.catalogItem(items[i]);
            // Each offer trades price emeralds for sold items and allows 8 uses, 1 experience and
            // a 0.05 price multiplier; for example, index 18 sells 4 dark_cherry_planks for 3
            // emeralds.
            result.add(new MerchantOffer(
                new ItemCost(Items.EMERALD, price[i]), new ItemStack(item, sold[i]), 8, 1, 0.05F));
        }
        // The cached list is an immutable copy.
        return List.copyOf(result);
    }
}
