/*
 * Registers the client renderers and model layer for the boss fight content, then wires up the
 * fight music. AnuPresentation receives a Music hook. Its start plays the song for a living player
 * and remembers the boss, and its stop ends the song only for that same boss. A client tick
 * listener also ends the song when the remembered boss dies or is removed, the player is missing
 * or dead, or the level changes. musicBoss is the state these paths share: it is non-null only
 * while a song is credited to a boss.
 */
package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.AnuBoss;
import net.garnotec.fossilsport.AnuPresentation;
import net.garnotec.fossilsport.FossilsAnu;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.core.Holder;
import net.minecraft.sounds.Music;

public final class FossilsAnuClient {
    private static AnuBoss musicBoss;
    private static Music song;

    public static void initialize() {
        AnuItemRenderer.initialize();
        ModelLayerRegistry.registerModelLayer(AnuEntityRenderers.SENTRY_LAYER,
                SentryPiglinModel::createBodyLayer);

        // Entity renderers
        EntityRendererRegistry.register(FossilsAnu.ANU_BOSS, AnuEntityRenderers.Boss::new);
        EntityRendererRegistry.register(FossilsAnu.ANU_TOTEM, AnuEntityRenderers.Totem::new);
        EntityRendererRegistry.register(FossilsAnu.ANU_DEAD, AnuEntityRenderers.Dead::new);
        EntityRendererRegistry.register(FossilsAnu.ANUBITE,
                context -> new AnuEntityRenderers.NativeMob<>(context, new AnubiteModel(), "anubite"));
        EntityRendererRegistry.register(FossilsAnu.SENTRY_PIGLIN, AnuEntityRenderers.Sentry::new);

        // Block entity renderers
        BlockEntityRendererRegistry.register(FossilsAnu.ANU_STATUE_ENTITY,
                context -> new AnuBlockRenderer<>(AnuBlockRenderer.Kind.STATUE));
        BlockEntityRendererRegistry.register(FossilsAnu.ANUBITE_STATUE_ENTITY,
                context -> new AnuBlockRenderer<>(AnuBlockRenderer.Kind.ANUBITE));
        BlockEntityRendererRegistry.register(FossilsAnu.SARCOPHAGUS_ENTITY,
                context -> new AnuBlockRenderer<>(AnuBlockRenderer.Kind.SARCOPHAGUS));

        BlockEntityRendererRegistry.register(FossilsAnu.ANU_BARRIER_ENTITY,
                context -> new AnuBarrierRenderer());

        // Boss fight music, started and stopped through AnuPresentation
        song = new Music(Holder.direct(FossilsAnu.sound("music_anu")), 0, 0, true);
        AnuPresentation.install(new AnuPresentation.Music() {
            @Override
            public void start(AnuBoss boss) {
                Minecraft client = Minecraft.getInstance();
                if (client.player == null || !client.player.isAlive()) return;
                musicBoss = boss;
                // A repeated start while the song is already playing only updates musicBoss and
                // does not restart the track.
                if (!client.getMusicManager().isPlayingMusic(song))
                    client.getMusicManager().startPlaying(song);
            }

            @Override
            public void stop(AnuBoss boss) { if (musicBoss == boss) stopMusic(); }
        });
        // Stop the song once the player or the boss is gone or the level changes
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (musicBoss == null) return;
            // Comparing levels catches a dimension change or a disconnect, where the client level
            // no longer matches the boss's level.
            if (client.level != musicBoss.level() || client.player == null
                    || !client.player.isAlive() || !musicBoss.isAlive() || musicBoss.isRemoved()) {
                stopMusic();
            }
        });
    }

    // Only ever cut our own song; anyone else's music is none of our business
    private static void stopMusic() {
        MusicManager music = Minecraft.getInstance().getMusicManager();
        // stopPlaying halts whatever track is current, so this check keeps other music running;
        // musicBoss is cleared either way so the tick listener stops checking.
        if (music.isPlayingMusic(song)) music.stopPlaying();
        musicBoss = null;
    }

    private FossilsAnuClient() {}
}
