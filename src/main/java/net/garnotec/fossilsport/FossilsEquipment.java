/*
 * Registers the restored ancient gear, the javelins and the entity types that go with them: a
 * friendly piglin with default attributes, the ancient lightning bolt and the thrown javelin. The
 * helmet uses an armor material defined here and the sword uses the iron tool tier. One javelin
 * item is made per JavelinItem.Kind. initialize sets every field, must run before any of them is
 * read, and adds the gear to the combat tab.
 */
package net.garnotec.fossilsport;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;

/**
 * The ancient relics restored at the worktable (the helmet and sword) and the javelins, with the
 * entities they bring: the friendly piglin, the ancient lightning and the thrown javelin.
 */
public final class FossilsEquipment {
    public static Item HELMET;
    public static Map<JavelinItem.Kind, Item> JAVELINS;
    public static EntityType<NativeFriendlyPiglin> FRIENDLY_PIGLIN;
    public static EntityType<NativeAncientLightning> LIGHTNING;
    public static EntityType<NativeJavelin> JAVELIN;

    public static void initialize() {
        ResourceKey<EntityType<?>> piglinKey = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id("friendly_piglin"));
        FRIENDLY_PIGLIN = Registry.register(BuiltInRegistries.ENTITY_TYPE, piglinKey.identifier(), EntityType.Builder
                .of(NativeFriendlyPiglin::new, MobCategory.CREATURE).sized(0.6F, 1.95F).clientTrackingRange(8).build(piglinKey));
        // The piglin is a living entity, so its type needs default attributes before any piglin
        // can be created.
        FabricDefaultAttributeRegistry.register(FRIENDLY_PIGLIN, NativeFriendlyPiglin.createAttributes());
        // Like a vanilla bolt: never saved, seen from far away, and sent once.
        ResourceKey<EntityType<?>> boltKey = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id("ancient_lightning"));
        // An updateInterval of Integer.MAX_VALUE means no periodic updates follow the spawn
        // packet, and the zero size gives the bolt no hitbox.
        LIGHTNING = Registry.register(BuiltInRegistries.ENTITY_TYPE, boltKey.identifier(), EntityType.Builder
                .<NativeAncientLightning>of(NativeAncientLightning::new, MobCategory.MISC).noSave().sized(0.0F, 0.0F)
                .clientTrackingRange(16).updateInterval(Integer.MAX_VALUE).build(boltKey));
        ResourceKey<EntityType<?>> javelinKey = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id("javelin"));
        JAVELIN = Registry.register(BuiltInRegistries.ENTITY_TYPE, javelinKey.identifier(), EntityType.Builder
                .<NativeJavelin>of(NativeJavelin::new, MobCategory.MISC).sized(0.5F, 0.5F)
                .clientTrackingRange(4).updateInterval(20).build(javelinKey));

        // Durability multiplier 25, defense 3/6/5/2 from helmet to boots, enchantability 15, no
        // toughness and no knockback resistance. The tag lists the items that repair it.
        ArmorMaterial ancient = new ArmorMaterial(25,
                Map.of(ArmorType.HELMET, 3, ArmorType.CHESTPLATE, 6, ArmorType.LEGGINGS, 5, ArmorType.BOOTS, 2),
                15, SoundEvents.ARMOR_EQUIP_GOLD, 0.0F, 0.0F,
                TagKey.create(Registries.ITEM, FossilsRegistry.id("repairs_ancient_armor")),
                ResourceKey.create(EquipmentAssets.ROOT_ID, FossilsRegistry.id("ancient")));
        // Wearing the helmet is what wakes the sword's power (AncientSwordItem).
        HELMET = FossilsRegistry.registerItem("ancient_helmet",
                new Item.Properties().humanoidArmor(ancient, ArmorType.HELMET).rarity(Rarity.RARE), AncientHelmetItem::new);
        // Iron tier, with 3 and -2.4 passed as the sword's attack damage and attack speed
        // arguments.
        Item sword = FossilsRegistry.registerItem("ancient_sword",
                new Item.Properties().sword(ToolMaterial.IRON, 3.0F, -2.4F).rarity(Rarity.RARE), AncientSwordItem::new);
        // The EnumMap keeps the kinds in declaration order, and that is the order in which the
        // javelins join the combat tab.
        Map<JavelinItem.Kind, Item> javelins = new EnumMap<>(JavelinItem.Kind.class);
        for (JavelinItem.Kind kind : JavelinItem.Kind.values()) {
            javelins.put(kind, FossilsRegistry.registerItem(kind.id(), new Item.Properties(), properties -> new JavelinItem(properties, kind)));
        }
        // Exposed read-only, so no javelin can be added or replaced after registration.
        JAVELINS = Collections.unmodifiableMap(javelins);

        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.COMBAT).register(entries -> {
            entries.accept(HELMET);
            // sword is a local, so this lambda is the only later reference to it.
            entries.accept(sword);
            JAVELINS.values().forEach(entries::accept);
        });
    }

    private FossilsEquipment() {}
}
