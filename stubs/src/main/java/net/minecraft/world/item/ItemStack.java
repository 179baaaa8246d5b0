// Stand-in for Minecraft's ItemStack (host program, not rebuilt): an item, a count and the stack's components.
package net.minecraft.world.item;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** An item id, a count and the saved components that differ from the item's own. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<ItemStack, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                T id = map.get("id");
                if (id == null) return DataResult.error(() -> "Item stack without id");
                return ops.getStringValue(id).flatMap(name -> {
                    Identifier itemId = Identifier.tryParse(name);
                    if (itemId == null || !BuiltInRegistries.ITEM.containsKey(itemId)) return DataResult.error(() -> "Unknown item: " + name);
                    T countValue = map.get("count");
                    // A missing or unreadable count becomes 1 and no range is checked, while
                    // Minecraft rejects a count outside 1 to 99.
                    int count = countValue == null ? 1 : ops.getNumberValue(countValue).result().map(Number::intValue).orElse(1);
                    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(itemId), count);
                    T components = map.get("components");
                    if (components != null) {
                        DataResult<MapLike<T>> entries = ops.getMap(components);
                        if (entries.error().isPresent()) return DataResult.error(() -> "Bad components of " + name);
                        for (Pair<T, T> entry : entries.getOrThrow().entries().toList()) {
                            String typeName = ops.getStringValue(entry.getFirst()).getOrThrow();
                            // Each key is read as a component to set; Minecraft's removal entries,
                            // keys starting with !, are not read as removals here.
                            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(typeName));
                            if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component: " + typeName);
                            DataResult<String> read = readComponent(stack, type, ops, entry.getSecond());
                            if (read.error().isPresent()) return DataResult.error(() -> read.error().get().message());
                        }
                    }
                    return DataResult.success(Pair.of(stack, ops.empty()));
                });
            });
        }

        @Override
        public <T> DataResult<T> encode(ItemStack stack, DynamicOps<T> ops, T prefix) {
            if (stack.isEmpty()) return DataResult.error(() -> "Empty item stack");
            Map<T, T> fields = new java.util.LinkedHashMap<>();
            fields.put(ops.createString("id"), ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
            fields.put(ops.createString("count"), ops.createInt(stack.getCount()));
            Map<T, T> components = new java.util.LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Object> entry : stack.components().entrySet()) {
                DataComponentType<?> type = entry.getKey();
                // Components the stack has lost from its item's defaults are not written, so a
                // removal does not survive a save and load, unlike Minecraft, which writes them as
                // !-prefixed entries.
                if (type.codec() == null || Objects.equals(stack.getItem().components().get(type), entry.getValue())) continue;
                components.put(ops.createString(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString()), writeComponent(type, entry.getValue(), ops));
            }
            if (!components.isEmpty()) fields.put(ops.createString("components"), ops.createMap(components));
            return DataResult.success(ops.createMap(fields));
        }
    };

    @SuppressWarnings("unchecked")
    private static <C, T> T writeComponent(DataComponentType<C> type, Object value, DynamicOps<T> ops) {
        return type.codec().encodeStart(ops, (C) value).getOrThrow();
    }

    private static <C, T> DataResult<String> readComponent(ItemStack stack, DataComponentType<C> type, DynamicOps<T> ops, T value) {
        return type.codec().parse(ops, value).map(decoded -> {
            stack.set(type, decoded);
            return "ok";
        });
    }

    private final Item item;
    private int count;
    private Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    private Map<DataComponentType<?>, Object> components() {
        if (components == null) components = item == null ? new HashMap<>() : new HashMap<>(item.components().asMap());
        return components;
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }
    public void consume(int amount, LivingEntity entity) { if (!(entity instanceof Player player && player.isCreative())) shrink(amount); }
    public ItemStack copy() { if (isEmpty()) return EMPTY; ItemStack copy = new ItemStack(item, count); copy.components = new HashMap<>(components()); return copy; }
    public ItemStack copyWithCount(int newCount) { ItemStack copy = copy(); copy.setCount(newCount); return copy.isEmpty() ? EMPTY : copy; }
    public ItemStack copyAndClear() { ItemStack copy = copy(); setCount(0); return copy; }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = copyWithCount(taken);
        shrink(taken);
        return result;
    }

    public boolean is(Item other) { return getItem() == other; }
    /** Whether the item mends this stack in an anvil: one of the items its repairable component names. */
    public boolean isValidRepairItem(ItemStack item) { return has(DataComponents.REPAIRABLE) && get(DataComponents.REPAIRABLE).items().contains(item.getItemHolder()); }
    public boolean is(TagKey<Item> tag) { return !isEmpty() && getItem().builtInRegistryHolder().is(tag); }
    public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return isEmpty() ? null : (T) components().get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T value = get(type); return value != null ? value : fallback; }
    public boolean has(DataComponentType<?> type) { return !isEmpty() && components().containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (isEmpty()) return null;
        return value == null ? (T) components().remove(type) : (T) components().put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return isEmpty() ? null : (T) components().remove(type); }

    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> change) {
        T updated = change.apply(getOrDefault(type, fallback));
        set(type, updated);
        return updated;
    }

    public DataComponentMap getComponents() {
        DataComponentMap.Builder builder = DataComponentMap.builder();
        components().forEach((type, value) -> put(builder, type, value));
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> void put(DataComponentMap.Builder builder, DataComponentType<T> type, Object value) {
        builder.set(type, (T) value);
    }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    /**
     * Any damageable stack counts as unstackable here, where Minecraft still stacks one that has
     * taken no damage.
     */
    public boolean isStackable() { return getMaxStackSize() > 1 && !isDamageableItem(); }
    /**
     * Unlike Minecraft, an unbreakable component does not make this false, so nextDamageWillBreak
     * can be true for an unbreakable stack; hurtAndBreak checks for that component itself.
     */
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }
    public int getDamageValue() { return getOrDefault(DataComponents.DAMAGE, 0); }
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage()))); }
    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }
    public Rarity getRarity() { return getOrDefault(DataComponents.RARITY, Rarity.COMMON); }

    public boolean isCorrectToolForDrops(BlockState state) {
        Tool tool = get(DataComponents.TOOL);
        return tool != null && tool.isCorrectForDrops(state);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        // Always writes the enchantments component; Minecraft writes stored enchantments instead
        // for an enchanted book.
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        enchantments.upgrade(enchantment, level);
        set(DataComponents.ENCHANTMENTS, enchantments.toImmutable());
    }

    public boolean isEnchanted() { return !getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty(); }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        if (name == null) name = get(DataComponents.ITEM_NAME);
        return name != null ? name : getItem().getName(this);
    }

    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }
    public ItemUseAnimation getUseAnimation() { return getItem().getUseAnimation(this); }
    public void releaseUsing(Level level, LivingEntity entity, int remaining) { getItem().releaseUsing(this, level, entity, remaining); }
    public void limitSize(int maxSize) { if (!isEmpty() && count > maxSize) setCount(maxSize); }
    public boolean nextDamageWillBreak() { return isDamageableItem() && getDamageValue() >= getMaxDamage() - 1; }
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }
    public void onUseTick(Level level, LivingEntity entity, int remaining) { getItem().onUseTick(level, entity, this, remaining); }
    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) { return getItem().interactLivingEntity(this, player, target, hand); }

    /** Wears the stack by the amount; at its last point of durability it breaks (is used up). Creative players wear nothing. */
    public void hurtAndBreak(int amount, LivingEntity entity, net.minecraft.world.entity.EquipmentSlot slot) {
        // Unlike Minecraft, the Unbreaking enchantment does not lessen the damage, the wear is
        // applied on either side rather than on the server only, and breaking plays no sound or
        // effect.
        if (!isDamageableItem() || amount <= 0 || has(net.minecraft.core.component.DataComponents.UNBREAKABLE) || entity instanceof Player player && player.hasInfiniteMaterials()) return;
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            if (!isEmpty()) setDamageValue(0);
        } else {
            setDamageValue(damage);
        }
    }

    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        hurtAndBreak(amount, entity, hand == InteractionHand.MAIN_HAND ? net.minecraft.world.entity.EquipmentSlot.MAINHAND : net.minecraft.world.entity.EquipmentSlot.OFFHAND);
    }
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }

    public static boolean isSameItem(ItemStack first, ItemStack second) { return first.is(second.getItem()); }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        if (!first.is(second.getItem())) return false;
        return first.isEmpty() && second.isEmpty() || Objects.equals(first.components(), second.components());
    }

    public static boolean matches(ItemStack first, ItemStack second) {
        return first == second || first.getCount() == second.getCount() && isSameItemSameComponents(first, second);
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
