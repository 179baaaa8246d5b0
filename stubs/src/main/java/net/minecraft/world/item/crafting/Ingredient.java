// Stand-in for Minecraft's Ingredient (host program, not rebuilt): the items a recipe slot accepts: one item id, a
// "#tag", or a list of item ids.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.ItemLike;

public final class Ingredient {
    private static final Codec<Ingredient> SINGLE = Codec.STRING.comapFlatMap(Ingredient::parse, Ingredient::write);
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<com.mojang.datafixers.util.Pair<Ingredient, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
            if (ops.getStringValue(input).result().isPresent()) return SINGLE.decode(ops, input);
            return Item.CODEC.listOf(1, Integer.MAX_VALUE).decode(ops, input).map(pair -> com.mojang.datafixers.util.Pair.of(new Ingredient(null, pair.getFirst()), pair.getSecond()));
        }

        @Override
        public <T> DataResult<T> encode(Ingredient ingredient, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
            return ingredient.tag == null && ingredient.items.size() > 1 ? Item.CODEC.listOf().encode(ingredient.items, ops, prefix) : SINGLE.encode(ingredient, ops, prefix);
        }
    };

    private final TagKey<Item> tag;
    private final List<Holder<Item>> items;

    private Ingredient(TagKey<Item> tag, List<Holder<Item>> items) {
        this.tag = tag;
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(null, Stream.of(items).map(item -> (Holder<Item>) item.asItem().builtInRegistryHolder()).toList());
    }

    public static Ingredient of(HolderSet<Item> items) {
        return items instanceof HolderSet.Named<Item> named ? new Ingredient(named.key(), null) : new Ingredient(null, items.contents());
    }

    private static DataResult<Ingredient> parse(String text) {
        if (text.startsWith("#")) {
            Identifier id = Identifier.tryParse(text.substring(1));
            return id == null ? DataResult.error(() -> "Bad tag " + text) : DataResult.success(new Ingredient(TagKey.create(Registries.ITEM, id), null));
        }
        return Item.CODEC.parse(com.mojang.serialization.JsonOps.INSTANCE, new com.google.gson.JsonPrimitive(text)).map(item -> new Ingredient(null, List.of(item)));
    }

    private static String write(Ingredient ingredient) {
        return ingredient.tag != null ? "#" + ingredient.tag.location() : ingredient.items.getFirst().getRegisteredName();
    }

    /** The items of the ingredient, a tag read at the time of asking. */
    public Stream<Holder<Item>> items() {
        return tag != null ? BuiltInRegistries.ITEM.getTagOrEmpty(tag).stream() : items.stream();
    }

    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && (tag != null ? stack.is(tag) : items.stream().anyMatch(stack::is));
    }

    public boolean isEmpty() { return items().findAny().isEmpty(); }

    /**
     * For a tag, Minecraft gives one tag display; this stub lists the tag's current items as
     * separate item displays instead.
     */
    public SlotDisplay display() {
        return new SlotDisplay.Composite(items().map(item -> (SlotDisplay) new SlotDisplay.ItemStackSlotDisplay(new ItemStackTemplate(item.value()))).toList());
    }

    @Override public boolean equals(Object other) { return other instanceof Ingredient ingredient && java.util.Objects.equals(ingredient.tag, tag) && java.util.Objects.equals(ingredient.items, items); }
    @Override public int hashCode() { return java.util.Objects.hash(tag, items); }
}
