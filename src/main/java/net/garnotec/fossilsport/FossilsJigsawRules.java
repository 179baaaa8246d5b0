/*
 * Decides jigsaw placement for the mod's house and tent pieces by matching substrings in each pool
 * element's toString text. bottom recognises taiga and plains house bases. overlappingSection
 * allows top, tent-option and base pieces to connect with children whose text contains base or
 * tent.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

/** Jigsaw placement checks for Fossils house and tent structure pieces. */
public final class FossilsJigsawRules {
	public static boolean bottom(final PoolElementStructurePiece source) {
		final var name = source.getElement().toString();
		return name.contains("fossil") && (name.contains("house_taiga_base") || name.contains("house_plains_base"));
	}

	public static boolean overlappingSection(final PoolElementStructurePiece source, final StructurePoolElement target) {
		final var name = source.getElement().toString();
		final var selected = name.contains("fossil") && (name.contains("house_taiga_top") || name.contains("house_plains_top") || name.contains("tent_option") || bottom(source));
		final var child = target.toString();
		return selected && (child.contains("base") || child.contains("tent"));
	}

	private FossilsJigsawRules() {}
}
