// Stand-in for Minecraft's SimpleCriterionTrigger (host program, not rebuilt): a trigger that players set off. The
// advancements it would grant are not rebuilt; the players that set it off are kept, oldest first.
package net.minecraft.advancements.triggers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T> implements CriterionTrigger<T> {
    private final List<ServerPlayer> triggered = new CopyOnWriteArrayList<>();

    /**
     * No predicate is taken or checked, unlike the game's trigger(player, predicate).
     */
    protected void trigger(ServerPlayer player) { triggered.add(player); }

    /** The players that set this trigger off, oldest first. */
    public List<ServerPlayer> triggered() { return triggered; }
}
