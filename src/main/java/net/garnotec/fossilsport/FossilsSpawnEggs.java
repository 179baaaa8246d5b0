/*
 * Registers one spawn egg per FossilSpecies, each named through a shared translation key that
 * takes the entity's own name as its argument.
 */
package net.garnotec.fossilsport;

import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;

public final class FossilsSpawnEggs {
    public static void initialize() {
        Map<FossilSpecies, EntityType<? extends NativePrehistoricEntity>> prehistoric =
                FossilsNativeEntities.types();
        Map<FossilSpecies, EntityType<? extends NativeFishEntity>> fish = FossilsFish.types();
        for (FossilSpecies species : FossilSpecies.values()) {
            EntityType<? extends Mob> type;
            // Quagga is a fixed special case, and fish types win over prehistoric ones when a
            // species is in both maps.
            if (species == FossilSpecies.QUAGGA) {
                type = FossilsMammals.QUAGGA;
            } else if (fish.containsKey(species)) {
                type = fish.get(species);
            } else {
                type = prehistoric.get(species);
            }
            // A species with no entity type stops registration with an exception rather than
            // getting an egg with no entity.
            if (type == null) {
                throw new IllegalStateException("No native spawn-egg entity: " + species.id());
            }
            FossilsRegistry.registerItem("spawn_egg_" + species.id(), new Item.Properties().spawnEgg(type)
                    .component(DataComponents.ITEM_NAME, Component.translatable("item.fossil.spawn_egg_generic",
                            type.getDescription())), SpawnEggItem::new);
        }
    }

    private FossilsSpawnEggs() {}
}
