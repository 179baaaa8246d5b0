/*
 * Turns a JSON root into villager trade lists for levels 1 through 5, using the built-in default
 * trades for any level whose config block or its "trades" array is absent. parse reads
 * root.villager.levelN.trades and fills each missing trade field with a fixed fallback. It then
 * freezes the result into an immutable map that get, forEach and values read from. The defaults
 * are built once when the class loads, through the buy and sell helpers.
 */
package net.garnotec.vineryport;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public final class VineryVillagerConfig {
    /**
     * The type is kept as raw text and is not checked here, so a value such as "buy" or "TRADE"
     * survives parsing.
     */
    public record Trade(String item, String type, int price, int count, int maxUses, int experience) {}
    private static final Map<Integer, List<Trade>> DEFAULTS = defaults();
    private final Map<Integer, List<Trade>> levels;
    private VineryVillagerConfig(Map<Integer, List<Trade>> levels) { this.levels = levels; }
    /**
     * parse always fills levels 1 to 5, so only other levels reach the empty-list fallback;
     * callers never get null.
     */
    public List<Trade> get(int level) { return levels.getOrDefault(level, List.of()); }
    public void forEach(BiConsumer<Integer, List<Trade>> consumer) { levels.forEach(consumer); }
    public Collection<List<Trade>> values() { return levels.values(); }
    public static VineryVillagerConfig parse(JsonObject root) {
        Map<Integer, List<Trade>> result = new LinkedHashMap<>();
        // A missing "villager" object counts as empty, so every level takes its defaults; a
        // "villager" value that is not an object throws.
        JsonObject villager = root.has("villager") ? root.getAsJsonObject("villager") : new JsonObject();
        for (int level = 1; level <= 5; level++) {
            String key = "level" + level;
            // A level object without "trades" also falls back, but an explicit empty "trades"
            // array gives that level no trades at all.
            if (!villager.has(key)) { result.put(level, DEFAULTS.get(level)); continue; }
            JsonObject configured = villager.getAsJsonObject(key);
            if (!configured.has("trades")) { result.put(level, DEFAULTS.get(level)); continue; }
            JsonArray rows = configured.getAsJsonArray("trades"); List<Trade> trades = new ArrayList<>();
            for (JsonElement row : rows) {
                JsonObject trade = row.getAsJsonObject();
                // Each absent field takes its fallback, so a row {"item":"vinery:cherry"} becomes
                // Trade("vinery:cherry", "BUY", 1, 1, 1, 1).
                trades.add(new Trade(string(trade, "item", "vinery:white_grape"), string(trade, "type", "BUY"),
                        integer(trade, "price", 1), integer(trade, "count", 1), integer(trade, "maxUses", 1), integer(trade, "experience", 1)));
            }
            result.put(level, List.copyOf(trades));
        }
        // Map.copyOf returns an unmodifiable map whose iteration order is unspecified, so forEach
        // and values do not visit levels in insertion order.
        return new VineryVillagerConfig(Map.copyOf(result));
    }
    private static Map<Integer, List<Trade>> defaults() {
        Map<Integer, List<Trade>> value = new LinkedHashMap<>();
        // The helper arguments are price, count, uses, xp; the first entry is a red_grape BUY
        // priced 15 with count 1, 4 uses and 5 experience.
        value.put(1, List.of(buy("vinery:red_grape", 15, 1, 4, 5), buy("vinery:white_grape", 15, 1, 4, 5), sell("vinery:red_grape_seeds", 2, 1, 1, 5), sell("vinery:white_grape_seeds", 2, 1, 1, 5)));
        value.put(2, List.of(sell("vinery:wine_bottle", 1, 1, 4, 7), buy("vinery:cherry", 12, 1, 4, 6), sell("vinery:apple_mash", 1, 1, 4, 6)));
        value.put(3, List.of(sell("vinery:white_grape_bag", 7, 1, 2, 10), sell("vinery:red_grape_bag", 7, 1, 2, 10), sell("vinery:cherry_bag", 7, 1, 2, 10), sell("vinery:apple_bag", 7, 1, 2, 10)));
        value.put(4, List.of(sell("vinery:window", 12, 1, 2, 10), sell("vinery:dark_cherry_beam", 6, 4, 2, 10), sell("vinery:grapevine_pot", 6, 1, 2, 10), sell("vinery:taiga_grape_seeds_red", 2, 1, 2, 5), sell("vinery:taiga_grape_seeds_white", 2, 1, 2, 5)));
        value.put(5, List.of(sell("vinery:wine_box", 10, 1, 2, 10), sell("vinery:lilitu_wine", 4, 1, 2, 10), sell("vinery:winemaker_apron", 18, 1, 1, 15), sell("vinery:straw_hat", 12, 1, 1, 12)));
        return Map.copyOf(value);
    }
    private static Trade buy(String item, int price, int count, int uses, int xp) { return new Trade(item, "BUY", price, count, uses, xp); }
    private static Trade sell(String item, int price, int count, int uses, int xp) { return new Trade(item, "SELL", price, count, uses, xp); }
    /**
     * A key that is present with a JSON null or a non-text value throws instead of using the
     * fallback.
     */
    private static String string(JsonObject object, String key, String fallback) { return object.has(key) ? object.get(key).getAsString() : fallback; }
    /**
     * A present key whose value is not numeric, such as "abc", throws a number format error
     * instead of using the fallback.
     */
    private static int integer(JsonObject object, String key, int fallback) { return object.has(key) ? object.get(key).getAsInt() : fallback; }
}
