/*
 * Registers the winemaker point of interest and villager profession, and turns configured trades
 * into merchant offers. initialize must run first. It registers the POI on the fermentation
 * barrel, then the profession, then filters VineryExtraConfig.villagers() level by level into
 * TRADES. The filter uses the same checks as offer. selectOffers(level, random) turns one level's
 * stored trades into offers and draws two at random without repeats; the other overloads draw from
 * any list they are given. winemaker() returns null until initialize has run.
 */
package net.garnotec.vineryport;

import com.google.common.collect.ImmutableSet;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.object.builder.v1.world.poi.PoiHelper;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

public final class VineryVillagers {
    public static final Identifier WINEMAKER_ID = Identifier.fromNamespaceAndPath("vinery", "winemaker");
    public static final ResourceKey<PoiType> WINEMAKER_POI_KEY = ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, Identifier.fromNamespaceAndPath("vinery", "winemaker_poi"));
    public static final ResourceKey<VillagerProfession> WINEMAKER_KEY = ResourceKey.create(Registries.VILLAGER_PROFESSION, WINEMAKER_ID);
    /**
     * Shared mutable state written only by initialize, which clears it first so a repeated call
     * replaces the previous levels.
     */
    private static final Map<Integer, List<VineryVillagerConfig.Trade>> TRADES = new LinkedHashMap<>();
    private static VillagerProfession winemaker;
    private VineryVillagers() {}
    /**
     * Returns null for any trade it cannot build: a price outside 1..99, a count or maxUses below
     * 1, an item id that is not "namespace:path" or not registered, air, or a type other than BUY
     * or SELL.
     */
    static MerchantOffer offer(VineryVillagerConfig.Trade trade) {
        if (trade.price() < 1 || trade.price() > 99 || trade.count() < 1 || trade.maxUses() < 1) return null;
        Identifier id = Identifier.tryParse(trade.item());
        // The colon check rejects bare paths that tryParse would otherwise accept into the default
        // namespace.
        if (id == null || !trade.item().contains(":")) return null;
        Item item = BuiltInRegistries.ITEM.getOptional(id).orElse(null);
        if (item == null || item == Items.AIR) return null;
        return switch (trade.type()) {
            // BUY takes price units of the item and gives one emerald, ignoring count; the default
            // red grape trade is 15 grapes for 1 emerald, 4 uses, 5 experience.
            case "BUY" -> new MerchantOffer(new ItemCost(item, trade.price()), new ItemStack(Items.EMERALD), trade.maxUses(), trade.experience(), 0.05F);
            // SELL takes price emeralds and gives count items; the default dark_cherry_beam trade
            // is 6 emeralds for 4 beams.
            case "SELL" -> new MerchantOffer(new ItemCost(Items.EMERALD, trade.price()), new ItemStack(item, trade.count()), trade.maxUses(), trade.experience(), 0.05F);
            default -> null;
        };
    }
    public static List<MerchantOffer> selectOffers(List<MerchantOffer> source, RandomSource random) { return selectOffers(source, random, 2); }
    /**
     * Draws without replacement, so no offer repeats. With 5 offers and count 2, nextInt is called
     * with bounds 5 and then 4. A shorter source yields fewer offers, and a count of 0 or less
     * yields none. Each pick is copied so the returned offers do not share use counts with the
     * source.
     */
    static List<MerchantOffer> selectOffers(List<MerchantOffer> source, RandomSource random, int count) {
        ArrayList<MerchantOffer> pool = new ArrayList<>(source); ArrayList<MerchantOffer> result = new ArrayList<>();
        while (!pool.isEmpty() && result.size() < count) { MerchantOffer chosen = pool.remove(random.nextInt(pool.size())); result.add(chosen.copy()); }
        return result;
    }
    public static List<MerchantOffer> selectOffers(int level, RandomSource random) {
        ArrayList<MerchantOffer> materialized = new ArrayList<>();
        // Trades that offer rejects are dropped. An unknown level, or a call before initialize,
        // gives an empty result.
        for (VineryVillagerConfig.Trade trade : TRADES.getOrDefault(level, List.of())) { MerchantOffer offer = offer(trade); if (offer != null) materialized.add(offer); }
        return selectOffers(materialized, random);
    }
    static void initialize() {
        // The POI uses one ticket and a search distance of 12 around fermentation barrels.
        PoiHelper.register(WINEMAKER_POI_KEY.identifier(), 1, 12, VineryRegistry.FERMENTATION_BARREL);
        // Both job-site predicates accept only the winemaker POI; the profession requests no
        // items, has no secondary POIs, no work sound and an empty trade map of its own.
        winemaker = Registry.register(BuiltInRegistries.VILLAGER_PROFESSION, WINEMAKER_ID, new VillagerProfession(Component.translatable("entity.minecraft.villager.vinery.winemaker"), holder -> holder.is(WINEMAKER_POI_KEY), holder -> holder.is(WINEMAKER_POI_KEY), ImmutableSet.of(), ImmutableSet.of(), null, new Int2ObjectOpenHashMap<>()));
        TRADES.clear();
        VineryExtraConfig.villagers().forEach((level, configured) -> {
            ArrayList<VineryVillagerConfig.Trade> valid = new ArrayList<>();
            for (VineryVillagerConfig.Trade trade : configured) {
                Identifier id = Identifier.tryParse(trade.item());
                // These are the same checks offer makes, so every trade stored in TRADES passes
                // offer against the item registry as it stands here.
                if (trade.price() >= 1 && trade.price() <= 99 && trade.count() >= 1 && trade.maxUses() >= 1 && (trade.type().equals("BUY") || trade.type().equals("SELL")) && id != null && trade.item().contains(":") && BuiltInRegistries.ITEM.getOptional(id).filter(item -> item != Items.AIR).isPresent()) valid.add(trade);
            }
            TRADES.put(level, List.copyOf(valid));
        });
    }
    public static VillagerProfession winemaker() { return winemaker; }
}
