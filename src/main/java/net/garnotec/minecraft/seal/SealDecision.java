/*
 * Orders seal verdicts by precedence: an ineligible player gets DENIED first, a null objective id
 * gets UNBOUND, a completed objective gets ALREADY_ACTIVE even when not running, a stopped run
 * gets DENIED, unmet dependencies give LOCKED, and an empty dependency set always passes.
 */
package net.garnotec.minecraft.seal;

import java.util.Set;

public final class SealDecision {
    public enum Result {ACTIVATE, ALREADY_ACTIVE, LOCKED, DENIED, UNBOUND}
    private SealDecision() {}

    public static Result evaluate(
            boolean participantAndNotSpectator,
            boolean running,
            String objectiveId,
            Set<String> completed,
            Set<String> dependencies) {
        if (!participantAndNotSpectator) {
            return Result.DENIED;
        }
        if (objectiveId == null) {
            return Result.UNBOUND;
        }
        if (completed.contains(objectiveId)) {
            return Result.ALREADY_ACTIVE;
        }
        if (!running) {
            return Result.DENIED;
        }
        if (!completed.containsAll(dependencies)) {
            return Result.LOCKED;
        }
        return Result.ACTIVATE;
    }
}
