package net.garnotec.fossilsport;

import java.util.Locale;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Protects critical lair blocks from placement and the lair from block breaking until its arena is won.
 */
public final class FossilsAnuProtection {
    /** Places a block unless the chunk is unloaded, the level is not a server level or the position is protected. */
    public static boolean placeDefense(Level level, BlockPos pos, BlockState state, int flags) {
        // Unloaded chunks are refused rather than loaded by the write.
        if (level instanceof ServerLevel server && level.hasChunkAt(pos)) {
            try {
                if (AnuTravel.provider().protectsCriticalBlock(server, pos)) return false;
            } catch (IllegalStateException unavailable) {
                return false;
            }
            return level.setBlock(pos, state, flags);
        }
        return false;
    }

    /** True only for the Anu lair while none of its arenas has been won. */
    public static boolean protectedLair(ServerLevel level) {
        // A single won arena unlocks the whole lair. A lair with no recorded arenas stays
        // protected, because noneMatch is true on an empty list.
        return level.getChunkSource().getGenerator() instanceof AnuLairChunkGenerator
                && AnuArenaState.get(level).snapshot().stream().noneMatch(arena -> arena.victories() > 0);
    }

    /** Graves, fake obsidian and fire may always be broken. */
    public static boolean breakException(BlockState state) {
        // This is a case-insensitive substring match, so any block whose description id contains
        // "grave" qualifies.
        return state.getBlock().getDescriptionId().toLowerCase(Locale.ROOT).contains("grave")
                || state.is(FossilsAnu.FAKE_OBSIDIAN) || state.is(BlockTags.FIRE);
    }

    /** Creative players and operators may always break blocks; others are blocked inside a protected lair. */
    public static boolean mayBreak(ServerPlayer player, BlockState state) {
        MinecraftServer server = player.level().getServer();
        // Operator means a permission level at least the server's operator level. Arena state is
        // read only when every earlier check fails.
        return player.isCreative() || breakException(state)
                || server.getProfilePermissions(new NameAndId(player.getGameProfile())).level()
                .isEqualOrHigherThan(server.operatorUserPermissions().level()) || !protectedLair(player.level());
    }

    /** Cancels forbidden block breaks and tells the player why. */
    public static void initialize() {
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, entity) -> {
            if (player instanceof ServerPlayer serverPlayer && !mayBreak(serverPlayer, state)) {
                // The message appears above the hotbar, not in chat.
                player.sendOverlayMessage(Component.translatable("entity.fossil.anu.break_block"));
                return false;
            }
            return true;
        });
    }

    private FossilsAnuProtection() {
    }
}
