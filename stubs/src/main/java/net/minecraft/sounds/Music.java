// Stand-in for Minecraft's Music (host program, not rebuilt): a piece of background music and when it may play.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public record Music(Holder<SoundEvent> sound, int minDelay, int maxDelay, boolean replaceCurrentMusic) {}
