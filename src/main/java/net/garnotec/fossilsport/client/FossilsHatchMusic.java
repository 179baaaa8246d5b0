/*
 * Plays the first-dinosaur music track when the server sends the first-hatch payload. The track
 * has zero delays and is set to replace current music, and it is not restarted if it is already
 * playing.
 */
package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.FossilsAdvancements;
import net.garnotec.fossilsport.FossilsCreatures;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.core.Holder;
import net.minecraft.sounds.Music;

public final class FossilsHatchMusic {
    public static void initialize() {
        ClientPlayNetworking.registerGlobalReceiver(FossilsAdvancements.FirstHatchMusic.TYPE,
                (payload, context) -> {
                    // Delays of 0 and 0 let the track start at once, and true lets it replace any
                    // music that is already playing.
                    Music music = new Music(Holder.direct(FossilsCreatures.sound("music_first_dinosaur")),
                            0, 0, true);
                    MusicManager manager = Minecraft.getInstance().getMusicManager();
                    // A repeated payload while the track plays leaves it running instead of
                    // restarting it.
                    if (!manager.isPlayingMusic(music)) {
                        manager.startPlaying(music);
                    }
                });
    }

    private FossilsHatchMusic() {
    }
}
