// Stand-in for Fabric API's Event (host program, not rebuilt): listeners kept in order within phases; phases run in
// the order their orderings give, the default phase where none is given; the invoker calls each listener in turn.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.resources.Identifier;

public final class Event<T> {
    public static final Identifier DEFAULT_PHASE = Identifier.fromNamespaceAndPath("fabric", "default");

    private final Class<? super T> type;
    private final Function<T[], T> invokerFactory;
    private final Map<Identifier, List<T>> phases = new LinkedHashMap<>();
    private final Map<Identifier, Set<Identifier>> after = new LinkedHashMap<>();

    Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        phases.put(DEFAULT_PHASE, new ArrayList<>());
    }

    public void register(T listener) {
        register(DEFAULT_PHASE, listener);
    }

    /**
     * A null listener is stored here and fails only when the invoker runs, whereas Fabric API
     * rejects it at registration.
     */
    public synchronized void register(Identifier phase, T listener) {
        phases.computeIfAbsent(phase, ignored -> new ArrayList<>()).add(listener);
    }

    /** Listeners of the first phase run before those of the second. */
    public synchronized void addPhaseOrdering(Identifier first, Identifier second) {
        phases.computeIfAbsent(first, ignored -> new ArrayList<>());
        phases.computeIfAbsent(second, ignored -> new ArrayList<>());
        after.computeIfAbsent(second, ignored -> new LinkedHashSet<>()).add(first);
    }

    @SuppressWarnings("unchecked")
    public synchronized T invoker() {
        List<T> ordered = new ArrayList<>();
        Set<Identifier> done = new LinkedHashSet<>();
        for (Identifier phase : phases.keySet()) visit(phase, done, new LinkedHashSet<>(), ordered);
        return invokerFactory.apply(ordered.toArray((T[]) Array.newInstance(type, 0)));
    }

    private void visit(Identifier phase, Set<Identifier> done, Set<Identifier> path, List<T> ordered) {
        if (done.contains(phase)) return;
        // A cycle of phase orderings throws here when the invoker is built, whereas Fabric API
        // logs the cycle and still runs those phases.
        if (!path.add(phase)) throw new IllegalStateException("Event phase cycle at " + phase);
        for (Identifier before : after.getOrDefault(phase, Set.of())) visit(before, done, path, ordered);
        done.add(phase);
        ordered.addAll(phases.get(phase));
    }
}
