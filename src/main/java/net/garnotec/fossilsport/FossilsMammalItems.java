/*
 * Registers the revival items listed in vanilla_revival.json, adds them all to the tools and
 * utilities creative tab, and installs one entity-use handler. Each entry always gets a DNA item.
 * Depending on the entry's mobType it may also get a syringe embryo item for mammals, or an egg
 * item for fish and birds. Artificial honeycomb and two pairs of fur items follow. The use handler
 * treats a click on a creature part as a click on its parent, implants a held embryo into an
 * animal, and lets a dinopedia show pregnancy state on ordinary animals.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class FossilsMammalItems {
    public static void initialize() {
        List<Item> items = new ArrayList<>();
        // Each key is a vanilla entity id path, used for the item ids, the entity.minecraft
        // translation key and the minecraft-namespaced entity id; e.g. key cow yields cow_dna and,
        // for a mammal, syringe_cow.
        for (Map.Entry<String, JsonElement> entry : FossilsFood.read("vanilla_revival.json").entrySet()) {
            MutableComponent animal = Component.translatable("entity.minecraft." + entry.getKey());
            // The DNA name comes from one shared translation that takes the animal's entity name
            // as its argument.
            items.add(FossilsRegistry.registerItem(entry.getKey() + "_dna", new Item.Properties()
                    .component(DataComponents.ITEM_NAME, Component.translatable("item.fossil.dna", animal))));
            // Only MAMMAL, FISH and VANILLA_BIRD entries get a second item; any other mobType gets
            // only the DNA item.
            if (entry.getValue().getAsJsonObject().get("mobType").getAsString().equals("MAMMAL")) {
                ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, FossilsRegistry.id("syringe_" + entry.getKey()));
                // The embryo item is registered directly under a key that is also set in its
                // properties, and it receives the full minecraft-namespaced entity id.
                items.add(Registry.register(BuiltInRegistries.ITEM, key.identifier(),
                        new MammalEmbryoItem("minecraft:" + entry.getKey(), new Item.Properties().setId(key))));
            } else if (List.of("FISH", "VANILLA_BIRD").contains(entry.getValue().getAsJsonObject().get("mobType").getAsString())) {
                String type = entry.getValue().getAsJsonObject().get("mobType").getAsString();
                ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, FossilsRegistry.id("egg_item_" + entry.getKey()));
                // Fish eggs stack to 8 and bird eggs to 16, and each kind uses its own name
                // translation with the animal name as argument.
                Item.Properties properties = new Item.Properties()
                        .setId(key)
                        .stacksTo(type.equals("FISH") ? 8 : 16)
                        .component(DataComponents.ITEM_NAME, Component.translatable(type.equals("FISH") ? "item.fossil.fish_egg" : "item.fossil.bird_egg_cultivated", animal));
                // Fish eggs become VanillaRevivalItem bound to the entity key, while bird eggs use
                // BirdEggItem with no entity reference.
                items.add(Registry.register(BuiltInRegistries.ITEM, key.identifier(),
                        type.equals("FISH") ? new VanillaRevivalItem(entry.getKey(), properties) : new BirdEggItem(properties)));
            }
        }
        ResourceKey<Item> artificial = ResourceKey.create(Registries.ITEM, FossilsRegistry.id("artificial_honeycomb"));
        items.add(Registry.register(BuiltInRegistries.ITEM, artificial.identifier(), new ArtificialHoneycombItem(new Item.Properties().setId(artificial))));
        // Each fur species registers two items, e.g. fur_mammoth and mammoth_fur, and the second
        // reuses the fur_mammoth translation as its description.
        for (String fur : List.of("mammoth", "elasmotherium")) {
            items.add(FossilsRegistry.registerItem("fur_" + fur, new Item.Properties()));
            items.add(FossilsRegistry.registerItem(fur + "_fur", new Item.Properties().overrideDescription("item.fossil.fur_" + fur)));
        }
        // The listener captures the list built above, so the tab shows the items in registration
        // order.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
                .register(entries -> items.forEach(entries::accept));
        UseEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
            // A click on a multipart hitbox counts as a click on its parent creature, unless the
            // part refuses this player, which ends the interaction with FAIL.
            if (entity instanceof NativePrehistoricPart prehistoric) {
                if (!prehistoric.canInteract(player)) {
                    return InteractionResult.FAIL;
                }
                entity = prehistoric.parent();
            }
            ItemStack stack = player.getItemInHand(hand);
            Item item = stack.getItem();
            // A held embryo takes priority: on a target that is not an Animal the player gets
            // feedback, and the dinopedia branch is never reached.
            if (item instanceof MammalEmbryoItem embryo) {
                return entity instanceof Animal animal
                        ? FossilsPregnancy.implant(animal, player, hand, embryo.embryo())
                        : FossilsDinopedia.feedback(player, "Choose an eligible adult mammal host.");
            } else if (entity instanceof Animal animal
                        && !(animal instanceof NativePrehistoricEntity)
                        && !(animal instanceof NativeQuaggaEntity)
                        && BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(FossilsRegistry.id("dinopedia"))) {
                // The dinopedia branch covers only ordinary animals, leaving out the mod's
                // prehistoric and quagga entities, and opens only while a pregnancy is active.
                if (FossilsPregnancy.of(animal).active()) {
                    FossilsDinopedia.open(animal, player);
                    return InteractionResult.SUCCESS;
                } else {
                    return FossilsDinopedia.feedback(player, "This animal is not carrying an embryo.");
                }
            } else {
                // Any other item or target passes, so other use handlers still run.
                return InteractionResult.PASS;
            }
        });
    }

    private FossilsMammalItems() {
    }
}
