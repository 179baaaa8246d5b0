/*
 * Registers one creative tab whose icon and contents are resolved lazily. The icon is a supplier,
 * and the item list is built by scanning the whole item registry and keeping only entries whose
 * namespace is the mod id. Any item the mod registers therefore shows up without being listed
 * here.
 */
package net.garnotec.vineryport;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Vinery's own creative tab, listing every item in the vinery namespace in registration order.
 */
public final class VineryCreativeTab {
    private VineryCreativeTab() {}

    public static void initialize() {
        // The tab's registry id comes from VineryRegistry.id, so it shares the mod's namespace.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, VineryRegistry.id("vinery"),
                FabricCreativeModeTab.builder()
                        .title(Component.translatable("itemGroup.vinery"))
                        // The icon is looked up when the tab is shown, after the catalog exists.
                        .icon(() -> new ItemStack(VineryRegistry.catalogItem("red_wine")))
                        .displayItems((parameters, output) -> {
                            // Walks every registered item, vanilla and other mods included, each
                            // time the contents are built; the output keeps registry order.
                            for (Item item : BuiltInRegistries.ITEM) {
                                if (BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(VineryPort.MOD_ID)) output.accept(item);
                            }
                        })
                        .build());
    }
}
