/*
 * Builds a walkable display of every registered block in the vinery namespace on a server level,
 * and moves players around it. Entries are collected from the block registry and sorted by name,
 * so each block's index sets its grid position through VineryGalleryLayout. build clears and
 * floors one rectangle, then places each block on a grass pad with a numbered sign in front.
 * teleportHome and teleportTo use the same layout constants to put a player at the home spot or
 * near a chosen block.
 */
package net.garnotec.vineryport;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;
import net.minecraft.world.level.block.state.BlockState;

public final class VineryGallery {
    private VineryGallery() {
    }

    public static int build(ServerLevel level) {
        List<GalleryEntry> entries = entries();
        // The layout accepts only indices below EXPECTED_BLOCKS, so the registry must hold exactly
        // that many vinery blocks. Any other count aborts before anything is placed.
        if (entries.size() != VineryGalleryLayout.EXPECTED_BLOCKS) {
            throw new IllegalStateException("Pinned Vinery gallery expected " + VineryGalleryLayout.EXPECTED_BLOCKS
                    + " blocks but registry contains " + entries.size());
        }
        // Ceiling division: 134 entries over 16 columns give (134 + 15) / 16 = 9 rows.
        int rows = (entries.size() + VineryGalleryLayout.COLUMNS - 1) / VineryGalleryLayout.COLUMNS;
        // Extra room on the low side holds the home spot and the labels
        int minXAll = VineryGalleryLayout.ORIGIN_X - 8;
        // With the layout constants the area spans x from -6 to 94 and z from -6 to 52, covering
        // the last pad's 2-block margin.
        int maxXAll = VineryGalleryLayout.ORIGIN_X + (VineryGalleryLayout.COLUMNS - 1) * VineryGalleryLayout.SPACING + 2;
        int minZAll = VineryGalleryLayout.ORIGIN_Z - 8;
        int maxZAll = VineryGalleryLayout.ORIGIN_Z + (rows - 1) * VineryGalleryLayout.SPACING + 2;
        for (int x = minXAll; x <= maxXAll; x++) {
            for (int z = minZAll; z <= maxZAll; z++) {
                level.setBlock(
                        new BlockPos(x, VineryGalleryLayout.BASE_Y - 1, z),
                        Blocks.STONE.defaultBlockState(),
                        Block.UPDATE_CLIENTS);
                level.setBlock(
                        new BlockPos(x, VineryGalleryLayout.BASE_Y, z),
                        Blocks.SMOOTH_STONE.defaultBlockState(),
                        Block.UPDATE_CLIENTS);
                // Every column gets stone below, smooth stone as the floor and four layers of air
                // above, wiping anything already standing there.
                for (int y = VineryGalleryLayout.BASE_Y + 1; y <= VineryGalleryLayout.BASE_Y + 4; y++) {
                    level.setBlock(
                            new BlockPos(x, y, z),
                            Blocks.AIR.defaultBlockState(),
                            Block.UPDATE_CLIENTS);
                }
            }
        }
        for (int index = 0; index < entries.size(); index++) {
            GalleryEntry entry = entries.get(index);
            VineryGalleryLayout.GalleryPosition position = VineryGalleryLayout.position(index);
            // A 5x5 grass pad centred on the block's spot replaces the smooth stone floor there.
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    level.setBlock(
                            new BlockPos(position.x() + dx, VineryGalleryLayout.BASE_Y, position.z() + dz),
                            Blocks.GRASS_BLOCK.defaultBlockState(),
                            Block.UPDATE_CLIENTS);
                }
            }
            BlockPos blockPosition =
                    new BlockPos(position.x(), VineryGalleryLayout.BASE_Y + 1, position.z());
            // UPDATE_ALL lets neighbouring blocks react to the placement. A refused placement
            // stops the whole build.
            if (!level.setBlock(blockPosition, entry.block().defaultBlockState(), Block.UPDATE_ALL)) {
                throw new IllegalStateException("Could not place gallery block " + entry.name()
                        + " at " + blockPosition.toShortString());
            }
            // The label stands two blocks toward negative z from its block, at the same height.
            placeLabel(
                    level,
                    new BlockPos(position.x(), VineryGalleryLayout.BASE_Y + 1, position.z() - 2),
                    index,
                    entry.name());
        }
        VineryPort.LOGGER.info(
                "VINERY_GALLERY_BUILD_PASS blocks={} rows={} origin={}, {}, {}",
                entries.size(),
                rows,
                VineryGalleryLayout.ORIGIN_X,
                VineryGalleryLayout.BASE_Y,
                VineryGalleryLayout.ORIGIN_Z);
        // Returns the number of placed blocks, which equals EXPECTED_BLOCKS whenever the build
        // completes.
        return entries.size();
    }

    public static List<String> blockNames() {
        return entries().stream().map(GalleryEntry::name).toList();
    }

    public static void teleportHome(ServerPlayer player) {
        // Adding 0.5 centres the player on the home block, one block above the floor and inside
        // the cleared area.
        player.teleportTo(
                VineryGalleryLayout.HOME_X + 0.5,
                VineryGalleryLayout.BASE_Y + 1.0,
                VineryGalleryLayout.HOME_Z + 0.5);
    }

    public static boolean teleportTo(ServerPlayer player, String blockId) {
        String lowerName = blockId.toLowerCase(Locale.ROOT);
        // Accepts both namespaced and bare ids in any letter case; "Vinery:Some_Block" becomes
        // "some_block".
        String normalized = lowerName.startsWith("vinery:")
                ? lowerName.substring("vinery".length() + 1)
                : lowerName;
        List<GalleryEntry> entries = entries();
        Optional<GalleryEntry> entry = entries.stream()
                .filter(value -> value.name().equals(normalized))
                .findFirst();
        if (entry.isEmpty()) return false;
        // The index is looked up in the same sorted list, so the position matches where build
        // placed the block if the registry is unchanged.
        int index = entries.indexOf(entry.get());
        VineryGalleryLayout.GalleryPosition position = VineryGalleryLayout.position(index);
        // The player is centred on the block four steps toward negative z, two blocks beyond the
        // label.
        player.teleportTo(
                position.x() + 0.5,
                VineryGalleryLayout.BASE_Y + 1.0,
                position.z() - 3.5);
        return true;
    }

    private static List<GalleryEntry> entries() {
        // The list is rebuilt on every call, so build, blockNames and teleportTo each see the
        // registry as it is at that moment.
        return BuiltInRegistries.BLOCK.stream()
                .filter(block -> "vinery".equals(BuiltInRegistries.BLOCK.getKey(block).getNamespace()))
                .map(block -> new GalleryEntry(BuiltInRegistries.BLOCK.getKey(block).getPath(), block))
                .sorted(Comparator.comparing(GalleryEntry::name))
                .toList();
    }

    private static void placeLabel(ServerLevel level, BlockPos position, int index, String name) {
        BlockState state = Blocks.OAK_SIGN.defaultBlockState();
        level.setBlock(position, state, Block.UPDATE_ALL);
        if (!(level.getBlockEntity(position) instanceof SignBlockEntity sign)) {
            throw new IllegalStateException("Could not create gallery label at " + position.toShortString());
        }
        // The first sign row holds the 1-based index padded to three digits, such as #001. The
        // other three rows hold the name in 14-character pieces, so names longer than 42
        // characters are cut off.
        SignText text = SignText.EMPTY.asMutable()
                .setLine(0, Component.literal(String.format(Locale.ROOT, "#%03d", index + 1)))
                .setLine(1, Component.literal(segment(name, 0)))
                .setLine(2, Component.literal(segment(name, 14)))
                .setLine(3, Component.literal(segment(name, 28)))
                .asImmutable();
        sign.setText(text, SignTextSlot.FRONT);
        // Waxing stops players from editing the label.
        sign.setWaxed(true);
        sign.setChanged();
        level.sendBlockUpdated(position, state, state, Block.UPDATE_CLIENTS);
    }

    private static String segment(String value, int start) {
        // Rows past the end of the name stay empty.
        if (start >= value.length()) return "";
        return value.substring(start, Math.min(start + 14, value.length()));
    }

    private record GalleryEntry(String name, Block block) {
    }
}
