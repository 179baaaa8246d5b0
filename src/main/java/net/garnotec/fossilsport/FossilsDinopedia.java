/*
 * Registers the Dinopedia item and menu type and handles its use. open checks reach with canRead,
 * then shows either the native DinopediaMenu or the chest-style PortableDinopediaMenu for the
 * subject. feedback is the shared way to refuse an interaction with an overlay message.
 * refreshFoods pushes changed food data into every page that is currently open.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

/**
 * The Dinopedia: used on a creature, an egg or a pregnant host it opens a page about it, and it is
 * the voice creatures use to tell a player why something was refused.
 */
public final class FossilsDinopedia {
    /** Players read a subject within this distance, the same reach as implanting an embryo. */
    private static final double READ_DISTANCE_SQR = 64.0D;
    /**
     * Null until initialize registers it.
     */
    public static MenuType<DinopediaMenu> MENU;

    public static void initialize() {
        MENU = Registry.register(BuiltInRegistries.MENU, FossilsRegistry.id("dinopedia"),
                new MenuType<>(DinopediaMenu::new, FeatureFlags.DEFAULT_FLAGS));
        // The entities recognise the book by this id when it is used on them.
        FossilsRegistry.registerItem("dinopedia", new Item.Properties().stacksTo(1));
    }

    /**
     * Tells the player why an action was refused, above the hotbar, and ends the interaction without
     * anything being used up. Only the server sends the message, so it shows once.
     */
    public static InteractionResult feedback(Player player, String message) {
        // On the client nothing is sent, but FAIL is still returned, so both sides end the
        // interaction the same way.
        if (player instanceof ServerPlayer serverPlayer) serverPlayer.sendOverlayMessage(Component.literal(message));
        return InteractionResult.FAIL;
    }

    /** The page stays open while the subject lives and the reader is alive and close to it. */
    public static boolean canRead(LivingEntity subject, Player player) {
        // 64 is 8 blocks squared. The level check comes before the distance, so positions in
        // different dimensions are never compared.
        return subject != null && subject.isAlive() && !subject.isRemoved() && player.isAlive() && !player.isSpectator()
                && subject.level() == player.level() && subject.distanceToSqr(player) <= READ_DISTANCE_SQR;
    }

    /**
     * Opens the subject's page on the server. Players whose client cannot show the native screen get
     * the chest-style portable page.
     */
    public static void open(LivingEntity subject, Player player) {
        // Menus are opened from the server only; a call on the client does nothing.
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        if (!canRead(subject, player)) {
            feedback(player, "Move closer to read about this creature.");
            return;
        }
        // Decided once, before the provider is built, so the lambda uses this same choice when it
        // makes the menu.
        boolean portable = FossilsMachineCrossplay.requiresPortableMenu(serverPlayer);
        serverPlayer.openMenu(new SimpleMenuProvider((id, inventory, viewer) -> portable
                ? new PortableDinopediaMenu(id, inventory, subject)
                : new DinopediaMenu(id, inventory, subject), subject.getDisplayName()));
    }

    /** Rebuilds the food lists of every open Dinopedia page after the food data changed. */
    public static void refreshFoods(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Each menu kind rebuilds its own lists; a player with any other container open is
            // skipped.
            if (player.containerMenu instanceof DinopediaMenu menu) menu.refreshFoods();
            else if (player.containerMenu instanceof PortableDinopediaMenu menu) menu.refreshFoods();
        }
    }

    private FossilsDinopedia() {}
}
