// Stand-in for Minecraft's BuiltInRegistries (host program, not rebuilt): the static registries this project uses.
// The data-driven registries (biomes, configured and placed features, structures, pools, processor lists, trade sets,
// damage types, jukebox songs) are kept here too, empty until something registers into them, but for vanilla's empty
// processor list, which every game has.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    /** Every registry, the data-driven ones included, so the host's RegistryAccess can look any of them up. */
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));

    /**
     * Nothing here registers air or any other vanilla entry, unlike the game's bootstrap, so until
     * the project adds one an unknown id falls back to an absent air entry and getValue gives
     * null.
     */
    public static final Registry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK, Identifier.withDefaultNamespace("air"));
    public static final Registry<Item> ITEM = new MappedRegistry<>(Registries.ITEM, Identifier.withDefaultNamespace("air"));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("pig"));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>(Registries.CREATIVE_MODE_TAB);
    public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(Registries.SOUND_EVENT);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<GameEvent> GAME_EVENT = new MappedRegistry<>(Registries.GAME_EVENT);
    public static final Registry<Enchantment> ENCHANTMENT = new MappedRegistry<>(Registries.ENCHANTMENT);
    public static final Registry<Attribute> ATTRIBUTE = new MappedRegistry<>(Registries.ATTRIBUTE);
    public static final Registry<MobEffect> MOB_EFFECT = new MappedRegistry<>(Registries.MOB_EFFECT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new MappedRegistry<>(Registries.PARTICLE_TYPE);
    public static final Registry<Fluid> FLUID = new MappedRegistry<>(Registries.FLUID, Identifier.withDefaultNamespace("empty"));
    public static final Registry<MenuType<?>> MENU = new MappedRegistry<>(Registries.MENU);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = new MappedRegistry<>(Registries.RECIPE_TYPE);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = new MappedRegistry<>(Registries.RECIPE_SERIALIZER);
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = new MappedRegistry<>(Registries.VILLAGER_PROFESSION, Identifier.withDefaultNamespace("none"));
    public static final Registry<PoiType> POINT_OF_INTEREST_TYPE = new MappedRegistry<>(Registries.POINT_OF_INTEREST_TYPE);
    public static final Registry<CriterionTrigger<?>> TRIGGER_TYPES = new MappedRegistry<>(Registries.TRIGGER_TYPES);
    public static final Registry<MapCodec<? extends LootItemFunction>> LOOT_FUNCTION_TYPE = new MappedRegistry<>(Registries.LOOT_FUNCTION_TYPE);
    public static final Registry<MapCodec<? extends Feature>> FEATURE_TYPE = new MappedRegistry<>(Registries.FEATURE_TYPE);
    public static final Registry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR = new MappedRegistry<>(Registries.CHUNK_GENERATOR);
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = new MappedRegistry<>(Registries.STRUCTURE_TYPE);
    public static final Registry<StructurePieceType> STRUCTURE_PIECE = new MappedRegistry<>(Registries.STRUCTURE_PIECE);

    static {
        // The game freezes its built-in registries after bootstrap, so later additions throw;
        // these stubs never freeze, and add works at any time.
        for (Registry<?> registry : new Registry<?>[] {BLOCK, ITEM, BLOCK_ENTITY_TYPE, ENTITY_TYPE, CREATIVE_MODE_TAB, SOUND_EVENT, DATA_COMPONENT_TYPE, GAME_EVENT, ENCHANTMENT,
                ATTRIBUTE, MOB_EFFECT, PARTICLE_TYPE, FLUID, MENU, RECIPE_TYPE, RECIPE_SERIALIZER, VILLAGER_PROFESSION, POINT_OF_INTEREST_TYPE, TRIGGER_TYPES, LOOT_FUNCTION_TYPE,
                FEATURE_TYPE, CHUNK_GENERATOR, STRUCTURE_TYPE, STRUCTURE_PIECE}) {
            Registry.register(REGISTRY, registry.key().identifier(), registry);
        }
        // In the game these registries are filled from data packs into the server's registry
        // access; here they fill only from code, and their tags only from JSON on the class path.
        for (ResourceKey<? extends Registry<?>> key : java.util.List.<ResourceKey<? extends Registry<?>>>of(Registries.DAMAGE_TYPE, Registries.TRADE_SET, Registries.JUKEBOX_SONG, Registries.CONTEXT_INT_PROVIDER, Registries.PREDICATE,
                Registries.FEATURE, Registries.BLOCK_STATE_PROVIDER, Registries.PLACED_FEATURE, Registries.BIOME, Registries.STRUCTURE, Registries.TEMPLATE_POOL, Registries.PROCESSOR_LIST)) {
            dataRegistry(key);
        }
        Registry.register((Registry<net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList>) REGISTRY.getValue(Registries.PROCESSOR_LIST.identifier()),
                Identifier.withDefaultNamespace("empty"), new net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList(java.util.List.of()));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void dataRegistry(ResourceKey<? extends Registry<?>> key) {
        Registry.register(REGISTRY, key.identifier(), new MappedRegistry(key));
    }
}
