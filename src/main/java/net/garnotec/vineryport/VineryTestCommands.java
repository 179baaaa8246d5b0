/*
 * Registers a game-master-only /vinerytest command tree. Its branches run self-checks against the
 * game registries, give a test kit to the calling player, set or inspect single blocks, and drive
 * a gallery. Each branch ends in pass or fail, which log a marker string and echo it to the
 * sender, so a log or chat reader can search for the _PASS or _FAIL token. pass returns 1 and fail
 * returns 0, and that int becomes the command result. The self-checks stop at the first mismatch,
 * so a FAIL marker names only the first broken entry.
 */
package net.garnotec.vineryport;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.util.Prediction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class VineryTestCommands {
    private VineryTestCommands() {
    }

    /**
     * Hooks into Fabric's command registration event. The lambda ignores the registry access and
     * environment, so the same tree is added whenever the event fires. It takes effect only for
     * dispatchers the event fires for after this call.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires check sits on the root literal, so it gates every branch. The pos branches
        // take a block position argument, and mature splits into red and white literals that pass
        // the colour as a boolean. gallery tp takes a greedy string, so the rest of the input,
        // spaces included, is the block name, with completions from VineryGallery.blockNames().
        dispatcher.register(Commands.literal("vinerytest")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                .then(Commands.literal("registry").executes(VineryTestCommands::registry))
                .then(Commands.literal("mechanics").executes(VineryTestCommands::mechanics))
                .then(Commands.literal("kit").executes(VineryTestCommands::kit))
                .then(Commands.literal("inspect").then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .executes(VineryTestCommands::inspect)))
                .then(Commands.literal("mature").then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .then(Commands.literal("red").executes(context -> mature(context, true)))
                        .then(Commands.literal("white").executes(context -> mature(context, false)))))
                .then(Commands.literal("clear").then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .executes(VineryTestCommands::clear)))
                .then(Commands.literal("gallery")
                        .then(Commands.literal("build").executes(VineryTestCommands::galleryBuild))
                        .then(Commands.literal("home").executes(VineryTestCommands::galleryHome))
                        .then(Commands.literal("tp").then(Commands.argument("block", StringArgumentType.greedyString())
                                .suggests((context, builder) -> SharedSuggestionProvider.suggest(
                                        VineryGallery.blockNames(), builder))
                                .executes(VineryTestCommands::galleryTeleport)))));
    }

    /**
     * Checks that each named id resolves to the same object as its static field, by reference. It
     * also checks that the item makes a non-empty stack, since an air item yields an empty one.
     */
    private static int registry(CommandContext<CommandSourceStack> context) {
        List<ItemCheck> items = List.of(
                new ItemCheck("red_grape", VineryRegistry.RED_GRAPE),
                new ItemCheck("white_grape", VineryRegistry.WHITE_GRAPE),
                new ItemCheck("red_grapejuice", VineryRegistry.RED_GRAPEJUICE),
                new ItemCheck("white_grapejuice", VineryRegistry.WHITE_GRAPEJUICE),
                new ItemCheck("red_wine", VineryRegistry.RED_WINE),
                new ItemCheck("solaris_wine", VineryRegistry.SOLARIS_WINE),
                new ItemCheck("red_grape_seeds", VineryRegistry.RED_GRAPE_SEEDS),
                new ItemCheck("white_grape_seeds", VineryRegistry.WHITE_GRAPE_SEEDS));
        // The eight items are checked in list order; the first mismatch returns 0 with that item's
        // name in the marker.
        for (ItemCheck check : items) {
            if (BuiltInRegistries.ITEM.getValue(VineryRegistry.id(check.name())) != check.item()
                    || new ItemStack(check.item()).isEmpty()) {
                return fail(context.getSource(), "VINERY_CORE_SELFTEST_FAIL item=" + check.name());
            }
        }
        // The four blocks are also compared by reference, but any failure reports one combined
        // block-registry marker rather than the specific block.
        if (BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("apple_press")) != VineryRegistry.APPLE_PRESS
                || BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("fermentation_barrel"))
                != VineryRegistry.FERMENTATION_BARREL
                || BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("red_grape_bush"))
                != VineryRegistry.RED_GRAPE_BUSH
                || BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("white_grape_bush"))
                != VineryRegistry.WHITE_GRAPE_BUSH) {
            return fail(context.getSource(), "VINERY_CORE_SELFTEST_FAIL block-registry");
        }
        // Both bushes must implement vanilla's BonemealableBlock so bone meal can be used on them.
        if (!(VineryRegistry.RED_GRAPE_BUSH instanceof BonemealableBlock)
                || !(VineryRegistry.WHITE_GRAPE_BUSH instanceof BonemealableBlock)) {
            return fail(context.getSource(), "VINERY_CORE_SELFTEST_FAIL bonemeal-contract");
        }
        BlockState barrel = VineryRegistry.FERMENTATION_BARREL.defaultBlockState();
        // Besides the barrel's FACING property, this also fails when either block entity type or
        // either menu type is still null.
        if (!barrel.hasProperty(FermentationBarrelBlock.FACING)
                || VineryRegistry.APPLE_PRESS_BLOCK_ENTITY == null
                || VineryRegistry.FERMENTATION_BARREL_BLOCK_ENTITY == null
                || VineryRegistry.APPLE_PRESS_MENU == null
                || VineryRegistry.FERMENTATION_BARREL_MENU == null) {
            return fail(context.getSource(), "VINERY_CORE_SELFTEST_FAIL barrel-state");
        }
        // The counts in this marker are fixed text matching the checks above: eight items, four
        // blocks, two bonemealable bushes.
        return pass(context.getSource(), "VINERY_CORE_SELFTEST_PASS items=8 blocks=4 bonemeal=2");
    }

    private static int kit(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Needs a player source; from the console or a command block this throws
        // CommandSyntaxException, which Brigadier reports as a command error.
        ServerPlayer player = context.getSource().getPlayerOrException();
        give(player, VineryRegistry.RED_GRAPE, 16);
        give(player, VineryRegistry.WHITE_GRAPE, 16);
        give(player, VineryRegistry.RED_GRAPEJUICE, 4);
        give(player, VineryRegistry.WHITE_GRAPEJUICE, 4);
        give(player, VineryRegistry.RED_GRAPE_SEEDS, 4);
        give(player, VineryRegistry.WHITE_GRAPE_SEEDS, 4);
        give(player, VineryRegistry.APPLE_PRESS.asItem(), 1);
        give(player, VineryRegistry.FERMENTATION_BARREL.asItem(), 1);
        // Sends the changed inventory to the client at once rather than waiting for the next sync.
        player.inventoryMenu.broadcastChanges();
        // juices=8 and seeds=8 are the red and white counts of four each added together;
        // stations=2 is the press and the barrel.
        return pass(context.getSource(),
                "VINERY_TEST_KIT_PASS red=16 white=16 juices=8 seeds=8 stations=2");
    }

    /**
     * Runs structural checks in a fixed order: wines, container capacities, fruit trees,
     * furniture, tree feature, cultivation blocks, lattices, item surfaces, grape items, potted
     * saplings. Each group returns 0 at its first failure.
     */
    private static int mechanics(CommandContext<CommandSourceStack> context) {
        int wines = 0;
        for (String name : VineryRegistry.wineNames()) {
            Item item = BuiltInRegistries.ITEM.getValue(VineryRegistry.id(name));
            Block block = BuiltInRegistries.BLOCK.getValue(VineryRegistry.id(name));
            // A wine passes when its item is a WineBlockItem and, if that item is a BlockItem, its
            // block is the one registered under the same name.
            if (!(item instanceof WineBlockItem)
                    || (item instanceof BlockItem blockItem && blockItem.getBlock() != block)) {
                return fail(context.getSource(), "VINERY_MECHANICS_SELFTEST_FAIL wine=" + name);
            }
            // Only names that passed are counted, so on success this equals the number of names
            // from wineNames().
            wines++;
        }
        // Each entry maps a block name to its expected capacity; the block must be a
        // CatalogContainerBlock whose capacity() matches that value.
        for (Map.Entry<String, Integer> entry : VineryRegistry.containerCapacities().entrySet()) {
            Block block = BuiltInRegistries.BLOCK.getValue(VineryRegistry.id(entry.getKey()));
            if (!(block instanceof CatalogContainerBlock container)
                    || container.capacity() != entry.getValue()) {
                return fail(context.getSource(),
                        "VINERY_MECHANICS_SELFTEST_FAIL container=" + entry.getKey());
            }
        }
        if (!(BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("apple_tree_sapling"))
                instanceof FruitTreeSaplingBlock)
                || !(BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("dark_cherry_sapling"))
                instanceof FruitTreeSaplingBlock)
                || !(BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("apple_leaves"))
                instanceof FruitLeavesBlock)
                || !(BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("dark_cherry_leaves"))
                instanceof FruitLeavesBlock)) {
            return fail(context.getSource(), "VINERY_MECHANICS_SELFTEST_FAIL fruit-trees");
        }
        if (!(BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("dark_cherry_chair"))
                instanceof CatalogChairBlock)
                || !(BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("dark_cherry_table"))
                instanceof CatalogTableBlock)
                || !(BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("dark_cherry_big_table"))
                instanceof CatalogBigTableBlock)) {
            return fail(context.getSource(), "VINERY_MECHANICS_SELFTEST_FAIL furniture");
        }
        // The fruit_tree id must resolve in the feature-type registry to the same object as
        // FRUIT_TREE_FEATURE.
        if (BuiltInRegistries.FEATURE_TYPE.getValue(VineryRegistry.id("fruit_tree"))
                != VineryRegistry.FRUIT_TREE_FEATURE) {
            return fail(context.getSource(), "VINERY_MECHANICS_SELFTEST_FAIL tree-feature");
        }
        if (!(BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("grapevine_pot"))
                instanceof CatalogGrapevinePotBlock)
                || !(BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("grapevine_stem"))
                instanceof CatalogGrapevineStemBlock)
                || !(BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("stackable_log"))
                instanceof CatalogStackableLogBlock)) {
            return fail(context.getSource(), "VINERY_MECHANICS_SELFTEST_FAIL cultivation-log");
        }
        // Every catalog block named "*_lattice" must behave as a grapevine stem.
        int lattices = 0;
        // Scans every name in the generated catalog rather than a fixed list, so a newly added
        // lattice is checked automatically; names without the suffix are skipped.
        for (String name : VineryGeneratedCatalog.BLOCKS) {
            if (name.endsWith("_lattice")) {
                if (!(BuiltInRegistries.BLOCK.getValue(VineryRegistry.id(name))
                        instanceof CatalogGrapevineStemBlock)) {
                    return fail(context.getSource(), "VINERY_MECHANICS_SELFTEST_FAIL lattice=" + name);
                }
                lattices++;
            }
        }
        // The lattice count is pinned at exactly ten, so adding or removing a lattice in the
        // catalog fails this check until the number here changes. The same branch requires both
        // boats to be BoatItems and both spawn eggs to be SpawnEggItems.
        if (lattices != 10
                || !(BuiltInRegistries.ITEM.getValue(VineryRegistry.id("dark_cherry_boat")) instanceof BoatItem)
                || !(BuiltInRegistries.ITEM.getValue(VineryRegistry.id("dark_cherry_chest_boat")) instanceof BoatItem)
                || !(BuiltInRegistries.ITEM.getValue(VineryRegistry.id("mule_spawn_egg")) instanceof SpawnEggItem)
                || !(BuiltInRegistries.ITEM.getValue(VineryRegistry.id("wandering_winemaker_spawn_egg"))
                instanceof SpawnEggItem)) {
            return fail(context.getSource(), "VINERY_MECHANICS_SELFTEST_FAIL item-surfaces");
        }
        // All eight grape variants, red and white for the base set and three biome sets, must be
        // CatalogGrapeItem instances.
        for (String name : List.of("red_grape", "white_grape", "savanna_grapes_red", "savanna_grapes_white",
                "taiga_grapes_red", "taiga_grapes_white", "jungle_grapes_red", "jungle_grapes_white")) {
            if (!(BuiltInRegistries.ITEM.getValue(VineryRegistry.id(name)) instanceof CatalogGrapeItem)) {
                return fail(context.getSource(), "VINERY_MECHANICS_SELFTEST_FAIL grape-item=" + name);
            }
        }
        // Potted saplings only need to be vanilla FlowerPotBlock instances; what they hold is not
        // checked.
        if (!(BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("potted_apple_tree_sapling"))
                instanceof FlowerPotBlock)
                || !(BuiltInRegistries.BLOCK.getValue(VineryRegistry.id("potted_dark_cherry_tree_sapling"))
                instanceof FlowerPotBlock)) {
            return fail(context.getSource(), "VINERY_MECHANICS_SELFTEST_FAIL potted-saplings");
        }
        // wines and containers come from live counts; the other figures are fixed text.
        return pass(context.getSource(),
                "VINERY_MECHANICS_SELFTEST_PASS wines=" + wines + " containers="
                        + VineryRegistry.containerCapacities().size()
                        + " trees=2 furniture=3 cultivation=2 lattices=" + lattices + " log=1 item-surfaces=16");
    }

    /**
     * Reports the state of a fermentation barrel at the given position and only reads the world.
     */
    private static int inspect(CommandContext<CommandSourceStack> context) {
        BlockPos pos = BlockPosArgument.getBlockPos(context, "pos");
        ServerLevel level = context.getSource().getLevel();
        BlockState state = level.getBlockState(pos);
        // A non-barrel block fails and names the block found, for example minecraft:air for an
        // empty spot.
        if (!state.is(VineryRegistry.FERMENTATION_BARREL)) {
            return fail(context.getSource(), "VINERY_BARREL_INSPECT_FAIL pos=" + pos.toShortString()
                    + " block=" + BuiltInRegistries.BLOCK.getKey(state.getBlock()));
        }
        // The juice, fluid and output values live in the block entity, so the position must also
        // hold a FermentationBarrelBlockEntity.
        if (!(level.getBlockEntity(pos) instanceof FermentationBarrelBlockEntity barrel)) {
            return fail(context.getSource(), "VINERY_BARREL_INSPECT_FAIL pos=" + pos.toShortString()
                    + " block-entity=missing");
        }
        // The output slot is read by its OUTPUT index and shown as an item id; an empty slot shows
        // the id of air.
        return pass(context.getSource(), "VINERY_BARREL_INSPECT_PASS pos=" + pos.toShortString()
                + " juice=" + barrel.juiceType()
                + " fluid=" + barrel.fluidLevel()
                + " output=" + BuiltInRegistries.ITEM.getKey(barrel.getItem(FermentationBarrelBlockEntity.OUTPUT).getItem()));
    }

    /**
     * Replaces whatever is at the position with a red or white grape bush in its default state
     * with AGE set to 3. It checks neither the current block nor what the bush stands on.
     */
    private static int mature(CommandContext<CommandSourceStack> context, boolean red) {
        BlockPos pos = BlockPosArgument.getBlockPos(context, "pos");
        BlockState state = (red ? VineryRegistry.RED_GRAPE_BUSH : VineryRegistry.WHITE_GRAPE_BUSH)
                .defaultBlockState()
                .setValue(GrapeBushBlock.AGE, 3);
        // UPDATE_ALL notifies neighbours and sends the change to clients.
        context.getSource().getLevel().setBlock(pos, state, Block.UPDATE_ALL);
        return pass(context.getSource(), "VINERY_MATURE_BUSH_PASS pos=" + pos.toShortString()
                + " color=" + (red ? "red" : "white"));
    }

    /**
     * Sets the position to air with full updates. It reports success even if the spot was already
     * air.
     */
    private static int clear(CommandContext<CommandSourceStack> context) {
        BlockPos pos = BlockPosArgument.getBlockPos(context, "pos");
        context.getSource().getLevel().setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        return pass(context.getSource(), "VINERY_TEST_BLOCK_CLEARED pos=" + pos.toShortString());
    }

    /**
     * Builds the gallery in the sender's level and reports the count returned by
     * VineryGallery.build.
     */
    private static int galleryBuild(CommandContext<CommandSourceStack> context) {
        int placed = VineryGallery.build(context.getSource().getLevel());
        return pass(context.getSource(), "VINERY_GALLERY_BUILD_PASS blocks=" + placed);
    }

    private static int galleryHome(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        VineryGallery.teleportHome(context.getSource().getPlayerOrException());
        return pass(context.getSource(), "VINERY_GALLERY_HOME_PASS");
    }

    private static int galleryTeleport(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String block = StringArgumentType.getString(context, "block");
        // A false result from teleportTo is reported as an unknown block, echoing the raw input.
        if (!VineryGallery.teleportTo(context.getSource().getPlayerOrException(), block)) {
            return fail(context.getSource(), "VINERY_GALLERY_TP_FAIL unknown-block=" + block);
        }
        return pass(context.getSource(), "VINERY_GALLERY_TP_PASS block=" + block);
    }

    // Drops whatever does not fit into the player's inventory.
    private static void give(ServerPlayer player, Item item, int count) {
        // Inventory.add shrinks the stack by what it stored, so after a partial add only the
        // remainder is left. The isEmpty test keeps an empty stack from being dropped.
        ItemStack stack = new ItemStack(item, count);
        if (!player.getInventory().add(stack) && !stack.isEmpty()) {
            player.drop(stack, false, Prediction.SERVER_ONLY);
        }
    }

    /**
     * Logs at info and sends the marker as a success message. The false flag keeps it from being
     * broadcast to other operators. The 1 it returns marks the command as succeeded.
     */
    private static int pass(CommandSourceStack source, String marker) {
        VineryPort.LOGGER.info(marker);
        source.sendSuccess(() -> Component.literal(marker), false);
        return 1;
    }

    /**
     * Logs at error and sends the marker as a failure message; the 0 it returns marks the command
     * as failed.
     */
    private static int fail(CommandSourceStack source, String marker) {
        VineryPort.LOGGER.error(marker);
        source.sendFailure(Component.literal(marker));
        return 0;
    }

    /**
     * Pairs the expected registry path with the static item, so registry() can compare both by
     * reference.
     */
    private record ItemCheck(String name, Item item) {
    }
}
