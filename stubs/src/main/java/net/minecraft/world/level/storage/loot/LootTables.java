// Stand-in for Minecraft's loot tables (host program, not rebuilt): reads a block's
// data/<namespace>/loot_table/blocks/<path>.json from the class path and rolls its pools, with item entries, the
// block_state_property and survives_explosion conditions and the set_count function.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class LootTables {
    private LootTables() {}

    public static List<ItemStack> blockDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
        if (state.getBlock().properties().noLootTableSet()) return List.of();
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        JsonObject table = read("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json");
        List<ItemStack> drops = new ArrayList<>();
        if (table == null || !table.has("pools")) return drops;
        for (JsonElement poolElement : table.getAsJsonArray("pools")) {
            JsonObject pool = poolElement.getAsJsonObject();
            if (!conditions(pool, state)) continue;
            int rolls = pool.has("rolls") ? pool.get("rolls").getAsInt() : 1;
            for (int roll = 0; roll < rolls; roll++) {
                for (JsonElement entryElement : pool.getAsJsonArray("entries")) {
                    JsonObject entry = entryElement.getAsJsonObject();
                    if (!entry.get("type").getAsString().equals("minecraft:item") || !conditions(entry, state)) continue;
                    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())));
                    if (entry.has("functions")) {
                        for (JsonElement function : entry.getAsJsonArray("functions")) {
                            JsonObject object = function.getAsJsonObject();
                            if (object.get("function").getAsString().equals("minecraft:set_count")) stack.setCount(object.get("count").getAsInt());
                        }
                    }
                    if (!stack.isEmpty()) drops.add(stack);
                    break;
                }
            }
        }
        return drops;
    }

    private static boolean conditions(JsonObject owner, BlockState state) {
        if (!owner.has("conditions")) return true;
        for (JsonElement element : owner.getAsJsonArray("conditions")) {
            JsonObject condition = element.getAsJsonObject();
            String type = condition.get("condition").getAsString();
            if (type.equals("minecraft:block_state_property")) {
                if (!BuiltInRegistries.BLOCK.getValue(Identifier.parse(condition.get("block").getAsString())).equals(state.getBlock())) return false;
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
