// Stand-in for Minecraft's loot tables (host program, not rebuilt): reads a block's
// data/<namespace>/loot_table/blocks/<path>.json, or an entity's .../entities/<path>.json, from the class path and
// rolls its pools (each roll takes one of the entries whose conditions pass, by weight, with the context's random):
// item and dynamic entries, the block_state_property and survives_explosion conditions, the set_count function (run
// when its conditions pass), and functions of the types registered in the loot function registry (decoded by their
// codecs).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Pool and table "functions" are never run here; vanilla applies them to every stack the pool or
 * table makes.
 */
public final class LootTables {
    private LootTables() {}

    public static List<ItemStack> blockDrops(BlockState state, LootParams params) {
        if (state.getBlock().properties().noLootTableSet()) return List.of();
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return roll(read("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json"), state, new LootContext(params, params.level().getRandom()));
    }

    public static List<ItemStack> entityDrops(LivingEntity entity, LootParams params) {
        if (!entity.getType().hasLootTable()) return List.of();
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return roll(read("data/" + id.getNamespace() + "/loot_table/entities/" + id.getPath() + ".json"), null, new LootContext(params, params.level().getRandom()));
    }

    private static List<ItemStack> roll(JsonObject table, BlockState state, LootContext context) {
        List<ItemStack> drops = new ArrayList<>();
        if (table == null || !table.has("pools")) return drops;
        for (JsonElement poolElement : table.getAsJsonArray("pools")) {
            JsonObject pool = poolElement.getAsJsonObject();
            if (!conditions(pool, state)) continue;
            // Only a plain integer works here, and bonus_rolls is ignored; vanilla also reads a
            // number provider object such as a uniform range.
            int rolls = pool.has("rolls") ? pool.get("rolls").getAsInt() : 1;
            for (int roll = 0; roll < rolls; roll++) {
                List<JsonObject> passing = new ArrayList<>();
                int total = 0;
                for (JsonElement entryElement : pool.getAsJsonArray("entries")) {
                    JsonObject entry = entryElement.getAsJsonObject();
                    if (!conditions(entry, state)) continue;
                    passing.add(entry);
                    total += weight(entry);
                }
                if (passing.isEmpty()) continue;
                // One of the passing entries by weight; a single one takes no draw.
                int pick = passing.size() == 1 ? 0 : context.getRandom().nextInt(total);
                for (JsonObject entry : passing) {
                    pick -= weight(entry);
                    if (pick < 0) {
                        add(entry, state, context, drops);
                        break;
                    }
                }
            }
        }
        return drops;
    }

    private static int weight(JsonObject entry) {
        // Only weight counts here; vanilla also adds quality scaled by the context's luck.
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static void add(JsonObject entry, BlockState state, LootContext context, List<ItemStack> drops) {
        String type = entry.get("type").getAsString();
        if (type.equals("minecraft:dynamic")) {
            context.params().addDynamicDrops(Identifier.parse(entry.get("name").getAsString()), drops::add);
            return;
        }
        // Tag, alternatives, group and loot_table entries give nothing here; vanilla expands them.
        if (!type.equals("minecraft:item")) return;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())));
        if (entry.has("functions")) for (JsonElement function : entry.getAsJsonArray("functions")) stack = apply(function.getAsJsonObject(), stack, state, context);
        if (!stack.isEmpty()) drops.add(stack);
    }

    private static ItemStack apply(JsonObject function, ItemStack stack, BlockState state, LootContext context) {
        String type = function.get("function").getAsString();
        if (type.equals("minecraft:set_count")) {
            // Only a plain integer count is read and "add" is ignored; vanilla also takes number
            // providers and can add to the count.
            if (conditions(function, state)) stack.setCount(function.get("count").getAsInt());
            return stack;
        }
        MapCodec<? extends LootItemFunction> codec = BuiltInRegistries.LOOT_FUNCTION_TYPE.getValue(Identifier.parse(type));
        if (codec == null) throw new IllegalArgumentException("Unsupported loot function " + type);
        LootItemFunction decoded = codec.codec().parse(JsonOps.INSTANCE, function).mapError(message -> "Bad loot function " + type + ": " + message).getOrThrow();
        return decoded.apply(stack, context);
    }

    private static boolean conditions(JsonObject owner, BlockState state) {
        if (!owner.has("conditions")) return true;
        for (JsonElement element : owner.getAsJsonArray("conditions")) {
            JsonObject condition = element.getAsJsonObject();
            String type = condition.get("condition").getAsString();
            if (type.equals("minecraft:block_state_property")) {
                if (state == null || !BuiltInRegistries.BLOCK.getValue(Identifier.parse(condition.get("block").getAsString())).equals(state.getBlock())) return false;
                for (Map.Entry<String, JsonElement> expected : condition.getAsJsonObject("properties").entrySet()) {
                    Property<?> property = state.getBlock().getStateDefinition().getProperty(expected.getKey());
                    if (property == null || !valueName(state, property).equals(expected.getValue().getAsString())) return false;
                }
            } else if (!type.equals("minecraft:survives_explosion")) {
                throw new IllegalArgumentException("Unsupported loot condition " + type);
            }
        }
        return true;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    private static JsonObject read(String path) {
        try (InputStream input = LootTables.class.getClassLoader().getResourceAsStream(path)) {
            return input == null ? null : JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}
