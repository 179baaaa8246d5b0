/*
 * Holds one optional Music handler in a static field. install rejects null and replaces any
 * earlier handler, and startMusic and stopMusic do nothing until a handler is installed.
 */
package net.garnotec.fossilsport;

import java.util.Objects;

public final class AnuPresentation {
    private static Music music;

    public static void install(Music handler) {
        music = Objects.requireNonNull(handler);
    }

    public static void startMusic(AnuBoss anu) {
        if (music != null) {
            music.start(anu);
        }
    }

    public static void stopMusic(AnuBoss anu) {
        if (music != null) {
            music.stop(anu);
        }
    }

    private AnuPresentation() {
    }

    public interface Music {
        void start(AnuBoss anu);

        void stop(AnuBoss anu);
    }
}
