/*
 * Decides which item stacks count as wine for a bottle storage and tells players its rules through
 * tooltips and action-bar overlay messages. isWine does the tag and item-type checks, and accepts
 * uses the allBottleSizes flag to choose between any wine and small bottles only. The same flag
 * picks the tooltip and overlay text, so a caller should pass one value to all of these methods.
 */
package net.garnotec.vineryport;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class VineryStorageHelp {
    /**
     * Tag contents come from item tag data under these ids, not from code.
     */
    public static final TagKey<Item> SMALL_BOTTLES = TagKey.create(Registries.ITEM, VineryRegistry.id("small_bottle"));
    public static final TagKey<Item> LARGE_BOTTLES = TagKey.create(Registries.ITEM, VineryRegistry.id("large_bottle"));

    private VineryStorageHelp() { }

    /**
     * A stack counts as wine if either bottle tag holds it, or if its item is a WineBlockItem even
     * when it is untagged.
     */
    public static boolean isWine(ItemStack stack) {
        return stack.is(SMALL_BOTTLES)
                || stack.is(LARGE_BOTTLES)
                || stack.getItem() instanceof WineBlockItem;
    }

    /**
     * With allBottleSizes false, a WineBlockItem outside the small bottle tag is refused.
     */
    public static boolean accepts(ItemStack stack, boolean allBottleSizes) {
        return allBottleSizes ? isWine(stack) : stack.is(SMALL_BOTTLES);
    }

    public static void appendTooltip(Consumer<Component> tooltip, boolean allBottleSizes, boolean hasDoor) {
        MutableComponent bottleFirst = Component.translatable(allBottleSizes
                ? "tooltip.vinery.large_bottle_first"
                : "tooltip.vinery.small_bottle_first")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD);
        MutableComponent bottleRest = Component.translatable(allBottleSizes
                ? "tooltip.vinery.large_bottle_rest"
                : "tooltip.vinery.small_bottle_rest")
                .withStyle(ChatFormatting.GRAY);
        // The bold first part and the plain rest are joined with a space and filled into the
        // storage key as its argument.
        tooltip.accept(Component.translatable("tooltip.vinery.storage", Component.empty().append(bottleFirst).append(" ").append(bottleRest))
                .withStyle(ChatFormatting.GRAY));
        // These hint lines are fixed English literals, not translation keys.
        tooltip.accept(Component.literal("Use the front bottle openings").withStyle(ChatFormatting.DARK_GRAY));
        if (hasDoor) {
            tooltip.accept(Component.literal("Crouch + use with empty hands to open").withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    public static void explainDoor(Player player) {
        overlay(player, "Crouch + use with empty hands to open this storage");
    }

    public static void explainOpening(Player player) {
        overlay(player, "Use a front bottle opening");
    }

    public static void explainBottleSize(Player player, boolean allBottleSizes) {
        overlay(player, allBottleSizes
                ? "This storage accepts Vinery wine bottles"
                : "This storage accepts small Vinery wine bottles");
    }

    private static void overlay(Player player, String message) {
        // For a player that is not a ServerPlayer, such as a client-side one, nothing is sent.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.sendOverlayMessage(Component.literal(message));
        }
    }
}
