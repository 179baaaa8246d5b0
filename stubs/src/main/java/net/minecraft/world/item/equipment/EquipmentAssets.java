// Stand-in for Minecraft's EquipmentAssets (host program, not rebuilt): the keys of equipment looks.
package net.minecraft.world.item.equipment;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class EquipmentAssets {
    public static final ResourceKey<? extends Registry<EquipmentAsset>> ROOT_ID = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("equipment_asset"));
    public static final ResourceKey<EquipmentAsset> LEATHER = ResourceKey.create(ROOT_ID, Identifier.withDefaultNamespace("leather"));

    private EquipmentAssets() {}
}
