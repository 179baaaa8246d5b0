// Stand-in for Minecraft's PlayerAdvancements (host program, not rebuilt): one player's progress on each advancement.
package net.minecraft.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private final Map<AdvancementHolder, AdvancementProgress> progress = new ConcurrentHashMap<>();

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) { return progress.computeIfAbsent(advancement, ignored -> new AdvancementProgress()); }

    public boolean award(AdvancementHolder advancement) {
        // The game's award grants one named criterion and tells the player; this grants the whole
        // advancement at once.
        AdvancementProgress current = getOrStartProgress(advancement);
        boolean changed = !current.isDone();
        current.grant();
        return changed;
    }
}
