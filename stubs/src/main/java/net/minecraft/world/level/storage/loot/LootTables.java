// Stand-in for Minecraft's loot tables (host program, not rebuilt): reads a block's
// data/<namespace>/loot_table/blocks/<path>.json, or an entity's .../entities/<path>.json, from the class path and
// rolls its pools: item and dynamic entries, the block_state_property and survives_explosion conditions, the
// set_count function, and functions of the types registered in the loot function registry (decoded by their codecs).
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
            int rolls = pool.has("rolls") ? pool.get("rolls").getAsInt() : 1;
            for (int roll = 0; roll < rolls; roll++) {
                for (JsonElement entryElement : pool.getAsJsonArray("entries")) {
                    JsonObject entry = entryElement.getAsJsonObject();
                    String type = entry.get("type").getAsString();
                    if (!conditions(entry, state)) continue;
                    if (type.equals("minecraft:dynamic")) {
                        context.params().addDynamicDrops(Identifier.parse(entry.get("name").getAsString()), drops::add);
                        break;
                    }
                    if (!type.equals("minecraft:item")) continue;
                    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())));
                    if (entry.has("functions")) for (JsonElement function : entry.getAsJsonArray("functions")) stack = apply(function.getAsJsonObject(), stack, context);
                    if (!stack.isEmpty()) drops.add(stack);
                    break;
                }
            }
        }
        return drops;
    }

    private static ItemStack apply(JsonObject function, ItemStack stack, LootContext context) {
        String type = function.get("function").getAsString();
        if (type.equals("minecraft:set_count")) {
            stack.setCount(function.get("count").getAsInt());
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
