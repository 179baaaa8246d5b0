/*
 * Registers the dark cherry sign family. This covers a wood type copied from oak and four sign
 * blocks (standing, wall, ceiling hanging and wall hanging) whose properties copy the matching oak
 * blocks. It also registers the two items that place them. The blocks are registered first so they
 * can be added to the vanilla sign block entity types and handed to the items. Every id is fixed,
 * so a second call to initialize would try to register the same ids again.
 */
package net.garnotec.vineryport;

import net.fabricmc.fabric.api.object.builder.v1.block.type.WoodTypeBuilder;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.HangingSignItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;

final class VinerySigns {
	static void initialize() {
		// copyOf takes oak's wood type settings. The new type is registered under the dark_cherry
		// id and paired with oak's block set type.
		WoodType wood = WoodTypeBuilder.copyOf(WoodType.OAK).register(VineryRegistry.id("dark_cherry"), BlockSetType.OAK);
		Block standing = register("dark_cherry_sign", new StandingSignBlock(wood, properties("dark_cherry_sign", Blocks.OAK_SIGN)));
		Block wall = register("dark_cherry_wall_sign", new WallSignBlock(wood, properties("dark_cherry_wall_sign", Blocks.OAK_WALL_SIGN)));
		Block hanging = register("dark_cherry_hanging_sign", new CeilingHangingSignBlock(wood, properties("dark_cherry_hanging_sign", Blocks.OAK_HANGING_SIGN)));
		Block wallHanging = register("dark_cherry_wall_hanging_sign", new WallHangingSignBlock(wood, properties("dark_cherry_wall_hanging_sign", Blocks.OAK_WALL_HANGING_SIGN)));
		// The vanilla sign block entity types must accept the new blocks
		BlockEntityTypes.SIGN.addValidBlock(standing);
		BlockEntityTypes.SIGN.addValidBlock(wall);
		// The split follows the block classes: standing and wall signs go to SIGN, and both
		// hanging kinds go to HANGING_SIGN.
		BlockEntityTypes.HANGING_SIGN.addValidBlock(hanging);
		BlockEntityTypes.HANGING_SIGN.addValidBlock(wallHanging);

		// One item places either the standing sign or the wall sign. Direction.DOWN is the
		// attachment direction given to StandingAndWallBlockItem.
		Registry.register(BuiltInRegistries.ITEM, VineryRegistry.id("dark_cherry_sign"),
				new StandingAndWallBlockItem(standing, wall, Direction.DOWN, itemProperties("dark_cherry_sign")));
		Registry.register(BuiltInRegistries.ITEM, VineryRegistry.id("dark_cherry_hanging_sign"),
				new HangingSignItem(hanging, wallHanging, itemProperties("dark_cherry_hanging_sign")));
	}

	private static Block register(String name, Block block) {
		return Registry.register(BuiltInRegistries.BLOCK, VineryRegistry.id(name), block);
	}

	private static BlockBehaviour.Properties properties(String name, Block source) {
		// ofFullCopy copies every behaviour setting of the source oak block. setId uses the same
		// name as the matching register call, so the key and the registry id agree.
		return BlockBehaviour.Properties.ofFullCopy(source).setId(ResourceKey.create(Registries.BLOCK, VineryRegistry.id(name)));
	}

	private static Item.Properties itemProperties(String name) {
		// Both sign items stack to 16 and get their item key from the same name as their registry
		// id.
		return new Item.Properties().stacksTo(16).setId(ResourceKey.create(Registries.ITEM, VineryRegistry.id(name)));
	}

	private VinerySigns() {
	}
}
