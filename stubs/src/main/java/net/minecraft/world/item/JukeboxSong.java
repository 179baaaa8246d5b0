// Stand-in for Minecraft's JukeboxSong (host program, not rebuilt): a song a disc plays.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

/**
 * Minecraft's record also holds the song's sound event first; this stub has none.
 */
public record JukeboxSong(Component description, float lengthInSeconds, int comparatorOutput) {}
