/*
 * Registers the stone tablet entity type, four music discs, a cooked egg and a failuresaurus spawn
 * egg. It adds these six items, in that order, to the tools and utilities creative tab. TABLET
 * stays null until initialize has run.
 */
package net.garnotec.fossilsport;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;

public final class FossilsUtility {
    public static EntityType<NativeStoneTablet> TABLET;

    public static void initialize() {
        var key = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id("stone_tablet"));
        // The builder's key and the registered id come from the same key, so they agree. The
        // interval of Integer.MAX_VALUE means periodic tracking updates effectively never recur
        // after spawn.
        TABLET = Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(), EntityType.Builder
                .of(NativeStoneTablet::new, MobCategory.MISC)
                .sized(0.5F, 0.5F)
                .clientTrackingRange(10)
                .updateInterval(Integer.MAX_VALUE)
                .build(key));

        List<Item> items = new ArrayList<>();
        // The item id gets a "music_disc_" prefix while the jukebox song key uses the bare name,
        // e.g. "anu" gives item music_disc_anu playing song anu. Each disc stacks to one and is
        // rare.
        for (var disc : List.of("bones", "anu", "scarab", "discovery"))
            items.add(FossilsRegistry.registerItem("music_disc_" + disc,
                    new Item.Properties().stacksTo(1).rarity(Rarity.RARE)
                            .jukeboxPlayable(ResourceKey.create(Registries.JUKEBOX_SONG, FossilsRegistry.id(disc)))));
        items.add(FossilsRegistry.registerItem("cooked_egg", new Item.Properties()
                .food(new FoodProperties.Builder().nutrition(4).saturationModifier(2.0F).build())));
        // The properties reference FossilsMachineContent.FAILURESAURUS, so that entity type must
        // be registered before this runs.
        items.add(FossilsRegistry.registerItem("spawn_egg_failuresaurus",
                new Item.Properties().spawnEgg(FossilsMachineContent.FAILURESAURUS), SpawnEggItem::new));
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
                .register(entries -> items.forEach(entries::accept));
    }

    private FossilsUtility() {}
}
