// Stand-in for Minecraft's GoalSelector (host program, not rebuilt): keeps a mob's goals by priority; each tick it
// stops goals that cannot go on, starts usable goals whose flags no better running goal holds, and ticks the running
// ones.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (filter.test(wrapped.getGoal())) {
                wrapped.stop();
                availableGoals.remove(wrapped);
            }
        }
    }

    public void removeGoal(Goal goal) { removeAllGoals(candidate -> candidate == goal); }

    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }
    public Stream<WrappedGoal> getRunningGoals() { return availableGoals.stream().filter(WrappedGoal::isRunning); }

    public void tick() {
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (wrapped.isRunning() && (blocked(wrapped) || !wrapped.canContinueToUse())) wrapped.stop();
        }
        List<WrappedGoal> byPriority = availableGoals.stream().sorted(Comparator.comparingInt(WrappedGoal::getPriority)).toList();
        for (WrappedGoal wrapped : byPriority) {
            if (wrapped.isRunning() || blocked(wrapped) || !canReplaceAll(wrapped) || !wrapped.canUse()) continue;
            getRunningGoals().filter(running -> running != wrapped && overlaps(running, wrapped)).toList().forEach(WrappedGoal::stop);
            wrapped.start();
        }
        tickRunningGoals();
    }

    /**
     * Ticks every running goal and takes no argument, unlike Minecraft's GoalSelector, whose
     * tickRunningGoals takes a boolean and, when it is false, ticks only the goals that require an
     * update every tick.
     */
    public void tickRunningGoals() {
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) if (wrapped.isRunning()) wrapped.tick();
    }

    private boolean blocked(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getFlags()) if (disabledFlags.contains(flag)) return true;
        return false;
    }

    private boolean canReplaceAll(WrappedGoal goal) {
        return getRunningGoals().filter(running -> running != goal && overlaps(running, goal)).allMatch(running -> running.canBeReplacedBy(goal));
    }

    private static boolean overlaps(WrappedGoal first, WrappedGoal second) {
        for (Goal.Flag flag : first.getFlags()) if (second.getFlags().contains(flag)) return true;
        return false;
    }

    public void disableControlFlag(Goal.Flag flag) { disabledFlags.add(flag); }
    public void enableControlFlag(Goal.Flag flag) { disabledFlags.remove(flag); }

    public void setControlFlag(Goal.Flag flag, boolean enabled) {
        if (enabled) enableControlFlag(flag);
        else disableControlFlag(flag);
    }
}
