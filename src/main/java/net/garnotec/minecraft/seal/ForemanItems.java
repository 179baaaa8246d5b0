/*
 * Registers the foreman's pick when this class loads, which initialize triggers: a diamond-tier
 * pickaxe item with a lore line. Its default enchantments are computed lazily from the registries.
 * They hold vein-mining at level 1 when that enchantment exists and are empty otherwise. create
 * builds a stack that instead requires the enchantment and throws if it is absent.
 */
package net.garnotec.minecraft.seal;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** Items of the mod that are not blocks. */
public final class ForemanItems {
	public static final Identifier PICK_ID = Identifier.parse("garnotec_instances:foremans_pick");
	/**
	 * A key in another mod's namespace, so lookups for it can come back empty.
	 */
	public static final ResourceKey<Enchantment> VEIN_MINING = ResourceKey.create(
			Registries.ENCHANTMENT, Identifier.parse("veinminer_enchantment:veinminer"));

	/**
	 * pickaxe gets diamond material with a 1.0 attack damage bonus and a -2.8 attack speed
	 * modifier; enchantments are delayed because holders exist only once registries are loaded.
	 */
	public static final Item PICK = Registry.register(
			BuiltInRegistries.ITEM,
			PICK_ID,
			new Item(new Item.Properties()
					.setId(ResourceKey.create(Registries.ITEM, PICK_ID))
					.pickaxe(ToolMaterial.DIAMOND, 1.0F, -2.8F)
					.component(DataComponents.LORE, new ItemLore(List.of(
							Component.translatable("item.garnotec_instances.foremans_pick.lore"))))
					.delayedComponent(DataComponents.ENCHANTMENTS,
							ForemanItems::defaultEnchantments)));

	private ForemanItems() {
	}

	/**
	 * The empty body is enough, because calling it forces the static initializer that registers
	 * PICK.
	 */
	public static void initialize() {
		// Loading this class registers its items.
	}

	private static ItemEnchantments defaultEnchantments(HolderLookup.Provider registries) {
		// Starts from empty, so a missing registry or enchantment leaves the result empty rather
		// than failing.
		ItemEnchantments.Mutable result = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
		registries.lookup(Registries.ENCHANTMENT)
				.flatMap(lookup -> lookup.get(VEIN_MINING))
				.ifPresent(enchantment -> result.set(enchantment, 1));
		return result.toImmutable();
	}

	public static ItemStack create(HolderLookup.Provider registries) {
		// Unlike defaultEnchantments, both getters throw when the enchantment registry or
		// VEIN_MINING is missing.
		var enchantment = registries.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(VEIN_MINING);
		ItemStack pick = new ItemStack(PICK);
		pick.enchant(enchantment, 1);
		return pick;
	}
}
