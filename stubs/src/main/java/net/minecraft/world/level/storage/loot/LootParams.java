// Stand-in for Minecraft's LootParams (host program, not rebuilt): what a loot roll knows, and the drops code adds
// under names for the table's dynamic entries.
package net.minecraft.world.level.storage.loot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.item.ItemStack;

public record LootParams(ServerLevel level, Map<ContextKey<?>, Object> params, Map<Identifier, DynamicDrop> dynamicDrops) {
    @SuppressWarnings("unchecked")
    public <T> T getOptionalParameter(ContextKey<T> key) { return (T) params.get(key); }

    public void addDynamicDrops(Identifier name, Consumer<ItemStack> output) {
        DynamicDrop drop = dynamicDrops.get(name);
        if (drop != null) drop.add(output);
    }

    @FunctionalInterface
    public interface DynamicDrop {
        void add(Consumer<ItemStack> output);
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new LinkedHashMap<>();
        private final Map<Identifier, DynamicDrop> dynamicDrops = new LinkedHashMap<>();

        public Builder(ServerLevel level) { this.level = level; }

        public ServerLevel getLevel() { return level; }

        public <T> Builder withParameter(ContextKey<T> key, T value) { params.put(key, value); return this; }

        public <T> Builder withOptionalParameter(ContextKey<T> key, T value) {
            if (value == null) params.remove(key);
            else params.put(key, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T getOptionalParameter(ContextKey<T> key) { return (T) params.get(key); }

        public Builder withDynamicDrop(Identifier name, DynamicDrop drop) {
            dynamicDrops.put(name, drop);
            return this;
        }

        /**
         * Checks nothing; Minecraft's create takes a context key set and throws on missing
         * required or disallowed parameters.
         */
        public LootParams create() { return new LootParams(level, Map.copyOf(params), Map.copyOf(dynamicDrops)); }
    }
}
