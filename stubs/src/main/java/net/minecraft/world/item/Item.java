// Stand-in for Minecraft's Item (host program, not rebuilt): a registered kind of item with its default components
// and the use hooks the host calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.Codec;

import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.component.Equippable;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final Codec<Holder<Item>> CODEC = BuiltInRegistries.ITEM.holderByNameCodec();

    private final Properties properties;
    private DataComponentMap components;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    /** The default components; delayed ones are made from the registries the first time they are asked for. */
    public DataComponentMap components() {
        if (components == null) {
            DataComponentMap.Builder builder = DataComponentMap.builder().addAll(properties.components.build());
            HolderLookup.Provider registries = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
            properties.delayed.forEach((type, factory) -> set(builder, type, factory.apply(registries)));
            components = builder.build();
        }
        return components;
    }

    @SuppressWarnings("unchecked")
    private static <T> void set(DataComponentMap.Builder builder, DataComponentType<T> type, Object value) {
        builder.set(type, (T) value);
    }

    public int getDefaultMaxStackSize() { return components().getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    public ItemStack getDefaultInstance() { return new ItemStack(this); }
    @Override public Item asItem() { return this; }

    public Holder.Reference<Item> builtInRegistryHolder() {
        // Throws for an item that is not yet registered, unlike Minecraft, where an item holds its
        // own registry holder from the moment it is built.
        return BuiltInRegistries.ITEM.get(BuiltInRegistries.ITEM.getKey(this)).orElseThrow(() -> new IllegalStateException("Unregistered item " + this));
    }

    public String getDescriptionId() { return properties.descriptionId(this); }
    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    /** What an item's tooltip may ask of the world. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};

        default HolderLookup.Provider registries() { return null; }
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    /** An item with a consumable component starts being eaten or drunk; others do nothing. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        // Only the consumable case exists; unlike Minecraft, using an equippable item such as
        // armour does not swap it into its equipment slot.
        if (consumable == null) return InteractionResult.PASS;
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null && !food.canAlwaysEat() && !player.getFoodData().needsFood() && !player.isCreative()) return InteractionResult.FAIL;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    /** A consumable is used up and, when it has one, leaves its remainder. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        if (consumable == null) return stack;
        ItemStack result = consumable.onConsume(level, entity, stack);
        ItemStackTemplate remainder = properties.usingConvertsTo == null ? null : new ItemStackTemplate(properties.usingConvertsTo);
        if (remainder == null) return result;
        if (result.isEmpty()) return remainder.create();
        if (entity instanceof Player player && !player.isCreative() && !player.getInventory().add(remainder.create())) player.drop(remainder.create(), false);
        return result;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.consumeTicks() : 0;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.animation() : ItemUseAnimation.NONE;
    }

    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remaining) { return false; }

    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {}

    public void onCraftedBy(ItemStack stack, Player player) {}

    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {}

    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remaining) {}
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {}

    /** What is left in the crafting grid after crafting with this item, or null. */
    public ItemStackTemplate getCraftingRemainder() { return properties.craftingRemainder == null ? null : new ItemStackTemplate(properties.craftingRemainder); }

    /** The block the player looks at within reach, seen from the eyes. */
    protected static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluid) {
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getLookAngle().scale(player.blockInteractionRange()));
        return level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluid, player));
    }

    public boolean isFoil(ItemStack stack) { return stack.isEnchanted(); }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "Item{unregistered}" : id.toString();
    }

    /** The settings an item is made from. */
    public static class Properties {
        /**
         * Only stack size and rarity start set, while Minecraft's items also start with empty
         * lore, enchantments and attribute modifiers and a repair cost of zero; ItemStack.CODEC
         * compares against these defaults when it saves.
         */
        private final DataComponentMap.Builder components = DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, 64).set(DataComponents.RARITY, Rarity.COMMON);
        private final Map<DataComponentType<?>, Function<HolderLookup.Provider, ?>> delayed = new LinkedHashMap<>();
        private ResourceKey<Item> id;
        private boolean blockDescriptionPrefix;
        private Item craftingRemainder;
        private Item usingConvertsTo;
        private String descriptionOverride;
        private ResourceKey<IntProvider> compostChance;
        private ResourceKey<IntProvider> fuelBurnTime;

        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties useBlockDescriptionPrefix() { blockDescriptionPrefix = true; return this; }
        public Properties useItemDescriptionPrefix() { blockDescriptionPrefix = false; return this; }
        public Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }
        public Properties stacksTo(int size) { return component(DataComponents.MAX_STACK_SIZE, size); }
        public Properties repairable(net.minecraft.tags.TagKey<Item> repairItems) { return component(DataComponents.REPAIRABLE, new net.minecraft.world.item.enchantment.Repairable(net.minecraft.core.registries.BuiltInRegistries.ITEM.getOrThrow(repairItems))); }
        public Properties durability(int durability) { component(DataComponents.MAX_DAMAGE, durability); component(DataComponents.MAX_STACK_SIZE, 1); return component(DataComponents.DAMAGE, 0); }
        public Properties craftRemainder(Item item) { craftingRemainder = item; return this; }
        public Item craftingRemainder() { return craftingRemainder; }
        public Properties overrideDescription(String descriptionId) { descriptionOverride = descriptionId; return this; }
        public Properties food(FoodProperties food) { return food(food, Consumables.DEFAULT_FOOD); }
        public Properties food(FoodProperties food, Consumable consumable) { component(DataComponents.FOOD, food); return component(DataComponents.CONSUMABLE, consumable); }
        public Properties usingConvertsTo(Item item) { usingConvertsTo = item; return this; }
        public Properties spawnEgg(EntityType<?> type) { return component(DataComponents.ENTITY_TYPE, type); }
        public Properties jukeboxPlayable(ResourceKey<JukeboxSong> song) { return component(DataComponents.JUKEBOX_PLAYABLE, song); }
        /**
         * Sets nothing, so the item is not marked resistant to fire damage as Minecraft's
         * damage-resistant component would mark it.
         */
        public Properties fireResistant() { return this; }

        /** The host's composting and smelting fuel tables are not rebuilt: the settings only keep their values' keys. */
        public Properties compostable(ResourceKey<IntProvider> chance) { compostChance = chance; return this; }
        public Properties cookingFuel(ResourceKey<IntProvider> burnTime) { fuelBurnTime = burnTime; return this; }

        /**
         * Attack damage and speed are ignored, so the sword gets no attack attributes, unlike
         * Minecraft's.
         */
        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            durability(material.durability()).repairable(material.repairItems());
            return component(DataComponents.TOOL, material.tool(TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("sword_efficient"))));
        }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            // Every armour piece multiplies durability by 11, where Minecraft uses 11, 16, 15 and
            // 13 for helmet, chestplate, leggings and boots; armour and toughness attributes are
            // not set either.
            durability(material.durability() * 11).repairable(material.repairIngredient());
            return component(DataComponents.EQUIPPABLE, new Equippable(type.getSlot(), material.equipSound(), material.assetId()));
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.set(type, value);
            return this;
        }

        public <T> Properties delayedComponent(DataComponentType<T> type, Function<HolderLookup.Provider, T> factory) {
            delayed.put(type, factory);
            return this;
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("mineable/pickaxe")));
        }

        public Properties axe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("mineable/axe")));
        }

        public Properties shovel(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("mineable/shovel")));
        }

        public Properties hoe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("mineable/hoe")));
        }

        /**
         * Used by pickaxe, axe, shovel and hoe, whose attack damage and speed are dropped; unlike
         * Minecraft, these tools get no repairable component, no enchantability and no attack
         * attributes.
         */
        private Properties tool(ToolMaterial material, TagKey<net.minecraft.world.level.block.Block> mineable) {
            durability(material.durability());
            return component(DataComponents.TOOL, material.tool(mineable));
        }

        String descriptionId(Item item) {
            if (descriptionOverride != null) return descriptionOverride;
            Identifier key = id != null ? id.identifier() : BuiltInRegistries.ITEM.getKey(item);
            return (blockDescriptionPrefix ? "block." : "item.") + key.getNamespace() + "." + key.getPath().replace('/', '.');
        }
    }
}
