package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Clicks blocks as the host does, and names vinery's registered things. */
final class VineryTestSupport {
    private VineryTestSupport() {}

    static Item item(String path) {
        return BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("vinery", path));
    }

    static Block block(String path) {
        return BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("vinery", path));
    }

    static InteractionResult use(ServerPlayer player, BlockPos pos, Direction face, Vec3 hit, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return player.gameMode.useItemOn(player, player.level(), held, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false));
    }

    static InteractionResult use(ServerPlayer player, BlockPos pos, ItemStack held) {
        return use(player, pos, Direction.UP, Vec3.atCenterOf(pos), held);
    }

    /** Places the vinery item's block on top of the block at floor; returns the placed position. */
    static BlockPos place(ServerPlayer player, String path, BlockPos floor) {
        use(player, floor, new ItemStack(item(path)));
        return floor.above();
    }

    static void ticks(ServerLevel level, int count) {
        for (int i = 0; i < count; i++) level.tick();
    }
}
