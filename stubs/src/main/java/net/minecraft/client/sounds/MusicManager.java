// Stand-in for Minecraft's MusicManager (host program, not rebuilt): the music that plays; no sound is made.
package net.minecraft.client.sounds;

import net.minecraft.sounds.Music;

public class MusicManager {
    private Music playing;

    public boolean isPlayingMusic(Music music) { return playing != null && playing.equals(music); }
    public void startPlaying(Music music) { playing = music; }
    public void stopPlaying() { playing = null; }

    /** The music playing now, or null. */
    public Music playing() { return playing; }
}
