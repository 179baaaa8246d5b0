/*
 * Builds a bone armor material and a tooth tool material, then registers four bone armor pieces
 * and a tooth dagger. It collects them in ITEMS in registration order, and the combat creative tab
 * listener lists them in that order. It then registers two villager professions. Each has a point
 * of interest bound to one workstation block and one trade set key for each of five levels. ITEMS
 * and BONE_HELMET are only filled when initialize runs.
 */
package net.garnotec.fossilsport;

import com.google.common.collect.ImmutableSet;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.object.builder.v1.world.poi.PoiHelper;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.trading.TradeSet;
import net.minecraft.world.level.block.Block;

/**
 * Bone armor, the tooth dagger and the archeologist and paleontologist villager professions.
 */
public final class FossilsArchaeology {
    /**
     * A LinkedHashMap keeps insertion order, which is the order the items appear in the creative
     * tab.
     */
    public static final Map<String, Item> ITEMS = new LinkedHashMap<>();
    public static Item BONE_HELMET;

    public static void initialize() {
        // Durability multiplier 25, defense 2, 6, 7 and 2 for helmet, chestplate, leggings and
        // boots, enchantability 15, and zero toughness and knockback resistance; repairs use the
        // item tag named in the next argument.
        ArmorMaterial bone = new ArmorMaterial(25,
                Map.of(ArmorType.HELMET, 2, ArmorType.CHESTPLATE, 6,
                        ArmorType.LEGGINGS, 7, ArmorType.BOOTS, 2),
                15, SoundEvents.ARMOR_EQUIP_CHAIN, 0.0F, 0.0F,
                TagKey.create(Registries.ITEM, FossilsRegistry.id("repairs_bone_armor")),
                ResourceKey.create(EquipmentAssets.ROOT_ID, FossilsRegistry.id("bone")));
        for (ArmorType slot : List.of(ArmorType.HELMET, ArmorType.CHESTPLATE,
                ArmorType.LEGGINGS, ArmorType.BOOTS)) {
            // Builds ids from the slot's serialized name, so the helmet becomes "bone_helmet".
            String id = "bone_" + slot.getSerializedName();
            Item item = FossilsRegistry.registerItem(id, new Item.Properties().humanoidArmor(bone, slot));
            ITEMS.put(id, item);
            if (slot == ArmorType.HELMET) {
                BONE_HELMET = item;
            }
        }

        // The diamond-tier tag of incorrect blocks lets the dagger mine as a diamond tool does; it
        // has 250 durability, speed 6.4, attack bonus 2.0 and enchantability 25.
        ToolMaterial tooth = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL,
                250, 6.4F, 2.0F, 25, TagKey.create(Registries.ITEM, FossilsRegistry.id("repairs_tooth_dagger")));
        ITEMS.put("tooth_dagger", FossilsRegistry.registerItem("tooth_dagger",
                new Item.Properties().sword(tooth, 3.0F, -2.4F)));

        profession("archeologist", "archeologist_poi",
                FossilsRegistry.WORKTABLE, SoundEvents.VILLAGER_WORK_FISHERMAN);
        profession("paleontologist", "paleontologist_poi",
                FossilsRegistry.ANALYZER, SoundEvents.VILLAGER_WORK_TOOLSMITH);

        // Adds the items to the vanilla combat tab in registration order.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.COMBAT).register(entries ->
                ITEMS.values().forEach(entries::accept));
    }

    private static void profession(String id, String poiId, Block workstation, SoundEvent sound) {
        ResourceKey<PoiType> poiKey = ResourceKey.create(
                Registries.POINT_OF_INTEREST_TYPE, FossilsRegistry.id(poiId));
        // One ticket and a search distance of 1 mean each workstation block can be claimed by one
        // villager.
        PoiHelper.register(poiKey.identifier(), 1, 1, workstation);

        // Each of the five levels draws its trades from a data-driven trade set.
        var trades = new Int2ObjectOpenHashMap<ResourceKey<TradeSet>>();
        // Maps levels 1 to 5 to trade set ids such as "archeologist/level_3".
        for (int level = 1; level <= 5; level++) {
            trades.put(level, ResourceKey.create(
                    Registries.TRADE_SET, FossilsRegistry.id(id + "/level_" + level)));
        }
        // Both the held and the acquirable job site checks accept only this profession's POI, and
        // the two empty sets give no requested items and no secondary POI blocks.
        Registry.register(BuiltInRegistries.VILLAGER_PROFESSION, FossilsRegistry.id(id),
                new VillagerProfession(Component.translatable(
                        "entity.minecraft.villager.fossil." + id),
                        holder -> holder.is(poiKey), holder -> holder.is(poiKey),
                        ImmutableSet.of(), ImmutableSet.of(), sound, trades));
    }

    private FossilsArchaeology() {
    }
}
