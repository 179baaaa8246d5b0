// Stand-in for Minecraft's Blocks (host program, not rebuilt): the vanilla blocks this project names, with plain
// settings.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.level.block.grower.TreeGrowers;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", AirBlock::new, Properties.of().replaceable().noCollision().noLootTable().air());
    public static final Block VOID_AIR = register("void_air", AirBlock::new, Properties.of().replaceable().noCollision().noLootTable().air());
    public static final Block STONE = register("stone", Block::new, Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F).requiresCorrectToolForDrops());
    public static final Block DIRT = register("dirt", Block::new, Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL));
    public static final Block COARSE_DIRT = register("coarse_dirt", Block::new, Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL));
    public static final Block GRASS_BLOCK = register("grass_block", GrassBlock::new, Properties.of().mapColor(MapColor.GRASS).randomTicks().strength(0.6F).sound(SoundType.GRASS));
    public static final Block DIRT_PATH = register("dirt_path", Block::new, Properties.of().mapColor(MapColor.DIRT).strength(0.65F).sound(SoundType.GRASS));
    public static final Block FARMLAND = register("farmland", FarmBlock::new, Properties.of().mapColor(MapColor.DIRT).randomTicks().strength(0.6F).sound(SoundType.GRAVEL));
    public static final Block GRAVEL = register("gravel", Block::new, Properties.of().mapColor(MapColor.STONE).strength(0.6F).sound(SoundType.GRAVEL));
    public static final Block SAND = register("sand", properties -> new SandBlock(new ColorRGBA(0xDBD3A0), properties), Properties.of().mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.SAND));
    public static final Block SANDSTONE = register("sandstone", Block::new, Properties.of().mapColor(MapColor.SAND).strength(0.8F).requiresCorrectToolForDrops());
    public static final Block SMOOTH_SANDSTONE = register("smooth_sandstone", Block::new, Properties.of().mapColor(MapColor.SAND).strength(2.0F, 6.0F).requiresCorrectToolForDrops());
    public static final Block CHISELED_SANDSTONE = register("chiseled_sandstone", Block::new, Properties.of().mapColor(MapColor.SAND).strength(0.8F).requiresCorrectToolForDrops());
    public static final Block RED_SANDSTONE = register("red_sandstone", Block::new, Properties.of().mapColor(MapColor.SAND).strength(0.8F).requiresCorrectToolForDrops());
    public static final Block SMOOTH_STONE = register("smooth_stone", Block::new, Properties.of().mapColor(MapColor.STONE).strength(2.0F, 6.0F).requiresCorrectToolForDrops());
    public static final Block STONE_BRICKS = register("stone_bricks", Block::new, Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F).requiresCorrectToolForDrops());
    public static final Block TERRACOTTA = register("terracotta", Block::new, Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(1.25F, 4.2F).requiresCorrectToolForDrops());
    public static final Block TUFF = register("tuff", Block::new, Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F).sound(SoundType.TUFF).requiresCorrectToolForDrops());
    public static final Block POLISHED_TUFF = register("polished_tuff", Block::new, Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F).sound(SoundType.TUFF).requiresCorrectToolForDrops());
    public static final Block CALCITE = register("calcite", Block::new, Properties.of().mapColor(MapColor.STONE).strength(0.75F).sound(SoundType.CALCITE).requiresCorrectToolForDrops());
    public static final Block DEEPSLATE = register("deepslate", RotatedPillarBlock::new, Properties.of().mapColor(MapColor.STONE).strength(3.0F, 6.0F).sound(SoundType.DEEPSLATE).requiresCorrectToolForDrops());
    public static final Block DRIPSTONE_BLOCK = register("dripstone_block", Block::new, Properties.of().mapColor(MapColor.STONE).strength(1.5F, 1.0F).sound(SoundType.DRIPSTONE_BLOCK).requiresCorrectToolForDrops());
    public static final Block BLACKSTONE = register("blackstone", Block::new, Properties.of().mapColor(MapColor.COLOR_BLACK).strength(1.5F, 6.0F).requiresCorrectToolForDrops());
    public static final Block POLISHED_BLACKSTONE_BRICKS = register("polished_blackstone_bricks", Block::new, Properties.of().mapColor(MapColor.COLOR_BLACK).strength(1.5F, 6.0F).requiresCorrectToolForDrops());
    public static final Block BEDROCK = register("bedrock", Block::new, Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F).noLootTable());
    public static final Block NETHERRACK = register("netherrack", Block::new, Properties.of().mapColor(MapColor.NETHER).strength(0.4F).requiresCorrectToolForDrops());
    public static final Block NETHER_BRICKS = register("nether_bricks", Block::new, Properties.of().mapColor(MapColor.NETHER).strength(2.0F, 6.0F).requiresCorrectToolForDrops());
    public static final Block NETHER_BRICK_SLAB = register("nether_brick_slab", SlabBlock::new, Properties.of().mapColor(MapColor.NETHER).strength(2.0F, 6.0F).requiresCorrectToolForDrops());
    public static final Block NETHER_BRICK_FENCE = register("nether_brick_fence", FenceBlock::new, Properties.of().mapColor(MapColor.NETHER).strength(2.0F, 6.0F).requiresCorrectToolForDrops());
    public static final Block GLOWSTONE = register("glowstone", Block::new, Properties.of().mapColor(MapColor.SAND).strength(0.3F).sound(SoundType.GLASS).lightLevel(state -> 15));
    public static final Block MAGMA_BLOCK = register("magma_block", Block::new, Properties.of().mapColor(MapColor.NETHER).strength(0.5F).lightLevel(state -> 3).requiresCorrectToolForDrops());
    public static final Block BONE_BLOCK = register("bone_block", RotatedPillarBlock::new, Properties.of().mapColor(MapColor.SAND).strength(2.0F).requiresCorrectToolForDrops());
    public static final Block IRON_BLOCK = register("iron_block", Block::new, Properties.of().mapColor(MapColor.METAL).strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final Block OBSIDIAN = register("obsidian", Block::new, Properties.of().mapColor(MapColor.COLOR_BLACK).strength(50.0F, 1200.0F).requiresCorrectToolForDrops());
    public static final Block SLIME_BLOCK = register("slime_block", Block::new, Properties.of().mapColor(MapColor.GRASS).friction(0.8F).sound(SoundType.SLIME_BLOCK).noOcclusion());
    public static final Block GLASS = register("glass", TransparentBlock::new, Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion());
    public static final Block GLASS_PANE = register("glass_pane", IronBarsBlock::new, Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion());
    public static final Block IRON_BARS = register("iron_bars", IronBarsBlock::new, Properties.of().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final Block IRON_CHAIN = register("iron_chain", RotatedPillarBlock::new, Properties.of().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final Block BARRIER = register("barrier", Block::new, Properties.of().strength(-1.0F, 3600000.8F).noLootTable().noOcclusion());
    public static final Block BARREL = register("barrel", Block::new, Properties.of().mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block NETHER_PORTAL = register("nether_portal", Block::new, Properties.of().noCollision().randomTicks().strength(-1.0F).sound(SoundType.GLASS).lightLevel(state -> 11).pushReaction(PushReaction.BLOCK));
    public static final Block SOUL_SOIL = register("soul_soil", Block::new, Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5F));
    public static final Block FIRE = register("fire", FireBlock::new, Properties.of().replaceable().noCollision().instabreak().lightLevel(state -> 15).noLootTable());
    public static final Block SOUL_FIRE = register("soul_fire", FireBlock::new, Properties.of().replaceable().noCollision().instabreak().lightLevel(state -> 10).noLootTable());
    public static final Block SOUL_LANTERN = register("soul_lantern", Block::new, Properties.of().mapColor(MapColor.METAL).strength(3.5F).sound(SoundType.METAL).lightLevel(state -> 10).noOcclusion());
    public static final Block SNOW = register("snow", SnowLayerBlock::new, Properties.of().mapColor(MapColor.SNOW).replaceable().strength(0.1F).sound(SoundType.SNOW));
    public static final Block MOSS_CARPET = register("moss_carpet", Block::new, Properties.of().mapColor(MapColor.PLANT).strength(0.1F).sound(SoundType.MOSS));
    public static final Block SUGAR_CANE = register("sugar_cane", BushBlock::new, Properties.of().mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.GRASS));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", SweetBerryBushBlock::new, Properties.of().mapColor(MapColor.PLANT).randomTicks().noCollision().sound(SoundType.SWEET_BERRY_BUSH));
    public static final Block VINE = register("vine", VineBlock::new, Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().randomTicks().strength(0.2F).sound(SoundType.VINE));
    public static final Block DANDELION = register("dandelion", BushBlock::new, Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS));
    public static final Block POPPY = register("poppy", BushBlock::new, Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS));
    public static final Block SHORT_GRASS = register("short_grass", BushBlock::new, Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS));
    public static final Block FERN = register("fern", BushBlock::new, Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS));
    public static final Block LARGE_FERN = register("large_fern", DoublePlantBlock::new, Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS));
    public static final Block DEAD_BUSH = register("dead_bush", BushBlock::new, Properties.of().mapColor(MapColor.WOOD).replaceable().noCollision().instabreak().sound(SoundType.GRASS));
    public static final Block OAK_SAPLING = register("oak_sapling", properties -> new SaplingBlock(TreeGrowers.OAK, properties), sapling());
    public static final Block SPRUCE_SAPLING = register("spruce_sapling", properties -> new SaplingBlock(TreeGrowers.SPRUCE, properties), sapling());
    public static final Block JUNGLE_SAPLING = register("jungle_sapling", properties -> new SaplingBlock(TreeGrowers.JUNGLE, properties), sapling());
    public static final Block ACACIA_SAPLING = register("acacia_sapling", properties -> new SaplingBlock(TreeGrowers.ACACIA, properties), sapling());
    public static final Block DARK_OAK_SAPLING = register("dark_oak_sapling", properties -> new SaplingBlock(TreeGrowers.DARK_OAK, properties), sapling());
    public static final Block OAK_LEAVES = register("oak_leaves", properties -> new TintedParticleLeavesBlock(0.01F, properties), Properties.of().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion().ignitedByLava());
    public static final Block OAK_LOG = register("oak_log", RotatedPillarBlock::new, wood());
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", RotatedPillarBlock::new, wood());
    public static final Block OAK_WOOD = register("oak_wood", RotatedPillarBlock::new, wood());
    public static final Block STRIPPED_OAK_WOOD = register("stripped_oak_wood", RotatedPillarBlock::new, wood());
    public static final Block OAK_PLANKS = register("oak_planks", Block::new, planks());
    public static final Block CHERRY_PLANKS = register("cherry_planks", Block::new, planks());
    public static final Block OAK_SLAB = register("oak_slab", SlabBlock::new, planks());
    public static final Block CHERRY_SLAB = register("cherry_slab", SlabBlock::new, planks());
    public static final Block CHERRY_STAIRS = register("cherry_stairs", properties -> new StairBlock(CHERRY_PLANKS.defaultBlockState(), properties), planks());
    public static final Block OAK_FENCE = register("oak_fence", FenceBlock::new, planks());
    public static final Block CHERRY_FENCE = register("cherry_fence", FenceBlock::new, planks());
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate", properties -> new FenceGateBlock(WoodType.OAK, properties), planks());
    public static final Block CHERRY_FENCE_GATE = register("cherry_fence_gate", properties -> new FenceGateBlock(WoodType.CHERRY, properties), planks());
    public static final Block OAK_DOOR = register("oak_door", properties -> new DoorBlock(BlockSetType.OAK, properties), planks().strength(3.0F).noOcclusion());
    public static final Block CHERRY_DOOR = register("cherry_door", properties -> new DoorBlock(BlockSetType.CHERRY, properties), planks().strength(3.0F).noOcclusion());
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", properties -> new TrapDoorBlock(BlockSetType.OAK, properties), planks().strength(3.0F).noOcclusion());
    public static final Block CHERRY_TRAPDOOR = register("cherry_trapdoor", properties -> new TrapDoorBlock(BlockSetType.CHERRY, properties), planks().strength(3.0F).noOcclusion());
    public static final Block OAK_BUTTON = register("oak_button", properties -> new ButtonBlock(BlockSetType.OAK, 30, properties), Properties.of().noCollision().strength(0.5F).pushReaction(PushReaction.DESTROY));
    public static final Block CHERRY_BUTTON = register("cherry_button", properties -> new ButtonBlock(BlockSetType.CHERRY, 30, properties), Properties.of().noCollision().strength(0.5F).pushReaction(PushReaction.DESTROY));
    public static final Block OAK_PRESSURE_PLATE = register("oak_pressure_plate", properties -> new PressurePlateBlock(BlockSetType.OAK, properties), Properties.of().mapColor(MapColor.WOOD).noCollision().strength(0.5F).pushReaction(PushReaction.DESTROY));
    public static final Block CHERRY_PRESSURE_PLATE = register("cherry_pressure_plate", properties -> new PressurePlateBlock(BlockSetType.CHERRY, properties), Properties.of().mapColor(MapColor.WOOD).noCollision().strength(0.5F).pushReaction(PushReaction.DESTROY));
    public static final Block OAK_SIGN = register("oak_sign", properties -> new StandingSignBlock(WoodType.OAK, properties), planks().noCollision().strength(1.0F));
    public static final Block OAK_WALL_SIGN = register("oak_wall_sign", properties -> new WallSignBlock(WoodType.OAK, properties), planks().noCollision().strength(1.0F));
    public static final Block OAK_HANGING_SIGN = register("oak_hanging_sign", properties -> new CeilingHangingSignBlock(WoodType.OAK, properties), planks().noCollision().strength(1.0F));
    public static final Block OAK_WALL_HANGING_SIGN = register("oak_wall_hanging_sign", properties -> new WallHangingSignBlock(WoodType.OAK, properties), planks().noCollision().strength(1.0F));
    public static final Block WATER = register("water", properties -> new LiquidBlock(Fluids.WATER, properties), Properties.of().mapColor(MapColor.WATER).replaceable().noCollision().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid());
    public static final Block LAVA = register("lava", properties -> new LiquidBlock(Fluids.LAVA, properties), Properties.of().mapColor(MapColor.FIRE).replaceable().noCollision().randomTicks().strength(100.0F).lightLevel(state -> 15).pushReaction(PushReaction.DESTROY).noLootTable().liquid());
    public static final Block DISPENSER = register("dispenser", DispenserBlock::new, Properties.of().mapColor(MapColor.STONE).strength(3.5F));
    public static final Block WHITE_BED = register("white_bed", BedBlock::new, Properties.of().mapColor(MapColor.WOOL).sound(SoundType.WOOD).strength(0.2F).noOcclusion().ignitedByLava());
    public static final Block FLOWER_POT = register("flower_pot", properties -> new FlowerPotBlock(AIR, properties), Properties.of().instabreak().noOcclusion().pushReaction(PushReaction.DESTROY));
    public static final Block POTTED_POPPY = register("potted_poppy", properties -> new FlowerPotBlock(POPPY, properties), Properties.of().instabreak().noOcclusion().pushReaction(PushReaction.DESTROY));

    /** The beds of each colour; the project names the white one. */
    public static final ColoredBlocks BED = new ColoredBlocks(WHITE_BED);

    public record ColoredBlocks(Block white) {}

    private static Properties sapling() {
        return Properties.of().mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY);
    }

    private static Properties wood() {
        return Properties.of().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD).ignitedByLava();
    }

    private static Properties planks() {
        return Properties.of().mapColor(MapColor.WOOD).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava();
    }

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }
}
