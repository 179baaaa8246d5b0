/*
 * Registers, for each machine Kind, its block entity type, menu type, recipe type and recipe
 * serializer, and answers recipe and slot-placement queries. Kind fixes the slot count and
 * outputStart: slots below outputStart are inputs, with slot 1 being fuel for fuel-using kinds,
 * and the remaining slots are outputs. On a server, recipes are grouped by kind once per server
 * and cached until a data pack reload or server stop; other levels read the synchronized recipe
 * list. A chunk-load handler creates the block entities of machine blocks immediately. initialize
 * must run before menuType, type or serializer return non-null values.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.recipe.v1.sync.RecipeSynchronization;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

public final class FossilsMachines {
	public enum Kind {
		/**
		 * ANALYZER has 13 slots, with inputs 0-8 and outputs 9-12. SIFTER has input 0 and outputs
		 * 1-5.
		 */
		ANALYZER("analyzer", 13, 9),
		CULTURE_VAT("culture_vat", 3, 2),
		SIFTER("sifter", 6, 1),
		WORKTABLE("worktable", 3, 2);

		public final String id;
		public final int slots;
		public final int outputStart;

		Kind(String id, int slots, int outputStart) {
			this.id = id;
			this.slots = slots;
			this.outputStart = outputStart;
		}

		public boolean usesFuel() {
			// For these kinds, slot 1 is the fuel slot in accepts and FossilsMachineMenu.
			return this == CULTURE_VAT || this == WORKTABLE;
		}
	}

	private static final Map<Kind, RecipeType<FossilsMachineRecipe>> TYPES = new EnumMap<>(Kind.class);
	private static final Map<Kind, RecipeSerializer<FossilsMachineRecipe>> SERIALIZERS = new EnumMap<>(Kind.class);
	/**
	 * The cache is keyed weakly by server and is also cleared explicitly by the lifecycle handlers
	 * below.
	 */
	private static final Map<MinecraftServer, Map<Kind, List<FossilsMachineRecipe>>> SERVER_RECIPES = new WeakHashMap<>();

	public static BlockEntityType<FossilsMachineBlockEntity> ANALYZER_ENTITY;
	public static BlockEntityType<FossilsMachineBlockEntity> VAT_ENTITY;
	public static BlockEntityType<FossilsRestorationBlockEntity> SIFTER_ENTITY;
	public static BlockEntityType<FossilsRestorationBlockEntity> WORKTABLE_ENTITY;
	public static MenuType<FossilsMachineMenu> ANALYZER_MENU;
	public static MenuType<FossilsMachineMenu> VAT_MENU;
	public static MenuType<FossilsMachineMenu> SIFTER_MENU;
	public static MenuType<FossilsMachineMenu> WORKTABLE_MENU;

	public static void initialize() {
		// Dropping the entry makes the next call to all rebuild the lists from the reloaded
		// recipes.
		ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) ->
			SERVER_RECIPES.remove(server));
		ServerLifecycleEvents.SERVER_STOPPED.register(SERVER_RECIPES::remove);

		ANALYZER_ENTITY = Registry.register(
			BuiltInRegistries.BLOCK_ENTITY_TYPE,
			FossilsRegistry.id("analyzer"),
			FabricBlockEntityTypeBuilder.create(
				(pos, state) -> new FossilsMachineBlockEntity(Kind.ANALYZER, pos, state),
				FossilsRegistry.ANALYZER
			).build()
		);
		VAT_ENTITY = Registry.register(
			BuiltInRegistries.BLOCK_ENTITY_TYPE,
			FossilsRegistry.id("culture_vat"),
			FabricBlockEntityTypeBuilder.create(
				(pos, state) -> new FossilsMachineBlockEntity(Kind.CULTURE_VAT, pos, state),
				FossilsRegistry.CULTURE_VAT
			).build()
		);
		SIFTER_ENTITY = Registry.register(
			BuiltInRegistries.BLOCK_ENTITY_TYPE,
			FossilsRegistry.id("sifter"),
			FabricBlockEntityTypeBuilder.create(
				(pos, state) -> new FossilsRestorationBlockEntity(Kind.SIFTER, pos, state),
				FossilsRegistry.SIFTER
			).build()
		);
		WORKTABLE_ENTITY = Registry.register(
			BuiltInRegistries.BLOCK_ENTITY_TYPE,
			FossilsRegistry.id("worktable"),
			FabricBlockEntityTypeBuilder.create(
				(pos, state) -> new FossilsRestorationBlockEntity(Kind.WORKTABLE, pos, state),
				FossilsRegistry.WORKTABLE
			).build()
		);

		ANALYZER_MENU = Registry.register(
			BuiltInRegistries.MENU,
			FossilsRegistry.id("analyzer"),
			new MenuType<>((id, inventory) -> new FossilsMachineMenu(Kind.ANALYZER, id, inventory), FeatureFlags.DEFAULT_FLAGS)
		);
		VAT_MENU = Registry.register(
			BuiltInRegistries.MENU,
			FossilsRegistry.id("culture_vat"),
			new MenuType<>((id, inventory) -> new FossilsMachineMenu(Kind.CULTURE_VAT, id, inventory), FeatureFlags.DEFAULT_FLAGS)
		);
		SIFTER_MENU = Registry.register(
			BuiltInRegistries.MENU,
			FossilsRegistry.id("sifter"),
			new MenuType<>((id, inventory) -> new FossilsMachineMenu(Kind.SIFTER, id, inventory), FeatureFlags.DEFAULT_FLAGS)
		);
		WORKTABLE_MENU = Registry.register(
			BuiltInRegistries.MENU,
			FossilsRegistry.id("worktable"),
			new MenuType<>((id, inventory) -> new FossilsMachineMenu(Kind.WORKTABLE, id, inventory), FeatureFlags.DEFAULT_FLAGS)
		);

		// Each kind's recipe type and serializer share one id built from kind.id.
		for (Kind kind : Kind.values()) {
			Identifier id = FossilsRegistry.id(kind.id);
			TYPES.put(kind, Registry.register(BuiltInRegistries.RECIPE_TYPE, id, new RecipeType<>() {
				@Override
				public String toString() {
					return id.toString();
				}
			}));
			MapCodec<FossilsMachineRecipe> codec = FossilsMachineRecipe.codec(kind);
			RecipeSerializer<FossilsMachineRecipe> serializer = new RecipeSerializer<>(
				codec,
				ByteBufCodecs.fromCodecWithRegistries(codec.codec())
			);
			SERIALIZERS.put(kind, Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, id, serializer));
			// This lets clients receive these recipes, which the non-server branch of all depends
			// on.
			RecipeSynchronization.synchronizeRecipeSerializer(serializer);
		}

		FossilsMachineEnergy.initialize();
		// Force machine block entities to exist as soon as their chunk loads.
		ServerChunkEvents.CHUNK_LOAD.register((level, chunk, created) -> {
			var sections = chunk.getSections();

			for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
				LevelChunkSection section = sections[sectionIndex];

				// The palette test skips sections that cannot hold a machine block, which avoids
				// 4096 state lookups per section.
				if (section.maybeHas(FossilsMachines::machineBlock)) {
					// For example, a section Y of -4 gives baseY -64.
					int baseY = chunk.getSectionYFromSectionIndex(sectionIndex) * 16;

					for (int y = 0; y < 16; y++) {
						for (int z = 0; z < 16; z++) {
							for (int x = 0; x < 16; x++) {
								BlockState state = section.getBlockState(x, y, z);

								if (machineBlock(state)) {
									BlockPos pos = new BlockPos(
										chunk.getPos().getMinBlockX() + x,
										baseY + y,
										chunk.getPos().getMinBlockZ() + z
									);
									// IMMEDIATE creates the block entity if it is absent.
									chunk.getBlockEntity(pos, LevelChunk.EntityCreationType.IMMEDIATE);
								}
							}
						}
					}
				}
			}
		});
	}

	private static boolean machineBlock(BlockState state) {
		return state.is(FossilsRegistry.ANALYZER)
			|| state.is(FossilsRegistry.CULTURE_VAT)
			|| state.is(FossilsRegistry.SIFTER)
			|| state.is(FossilsRegistry.WORKTABLE);
	}

	public static MenuType<FossilsMachineMenu> menuType(Kind kind) {
		// This returns null until initialize has assigned the menu fields.
		return switch (kind) {
			case ANALYZER -> ANALYZER_MENU;
			case CULTURE_VAT -> VAT_MENU;
			case SIFTER -> SIFTER_MENU;
			case WORKTABLE -> WORKTABLE_MENU;
		};
	}

	public static RecipeType<FossilsMachineRecipe> type(Kind kind) {
		return TYPES.get(kind);
	}

	public static RecipeSerializer<FossilsMachineRecipe> serializer(Kind kind) {
		return SERIALIZERS.get(kind);
	}

	public static List<FossilsMachineRecipe> all(Level level, Kind kind) {
		// A null level yields an empty list, so accepts then rejects every stack.
		if (level == null) {
			return List.of();
		}

		return level instanceof ServerLevel serverLevel
			? SERVER_RECIPES
				.computeIfAbsent(serverLevel.getServer(), server -> {
					// Every kind gets a list, even an empty one, so get(kind) never returns null.
					EnumMap<Kind, List<FossilsMachineRecipe>> recipes = new EnumMap<>(Kind.class);
					for (Kind machine : Kind.values()) {
						recipes.put(machine, new ArrayList<>());
					}

					for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
						if (holder.value() instanceof FossilsMachineRecipe machineRecipe) {
							recipes.get(machineRecipe.kind()).add(machineRecipe);
						}
					}

					// The lists are made immutable, because callers share the cached instance.
					recipes.replaceAll((machine, list) -> List.copyOf(list));
					return recipes;
				})
				.get(kind)
			: level.recipeAccess().getSynchronizedRecipes().getAllOfType(type(kind)).stream()
				.map(holder -> holder.value())
				.toList();
	}

	public static boolean accepts(Level level, Kind kind, int slot, ItemStack stack) {
		// Empty stacks and slots at or above outputStart are rejected. Because && binds before ?:,
		// slot 1 of a fuel kind is tested against fuels and every other input slot against the
		// ingredient. For example, WORKTABLE slot 2 is rejected because 2 is not below outputStart
		// 2.
		return !stack.isEmpty()
			&& slot >= 0
			&& slot < kind.outputStart
			&& all(level, kind).stream().anyMatch(recipe -> kind.usesFuel() && slot == 1
				? recipe.acceptsFuel(stack)
				: recipe.ingredient().test(stack));
	}

	private FossilsMachines() {
	}
}
