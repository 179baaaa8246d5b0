// Stand-in for Minecraft's EquipmentAsset (host program, not rebuilt): the look of worn equipment, by key.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
