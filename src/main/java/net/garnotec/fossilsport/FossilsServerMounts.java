/*
 * Drives ridden flying prehistoric creatures on the server. test picks creatures that have a
 * controlling passenger. accept turns each rider's jump input into flight requests sent through
 * FossilsFlightNetwork.apply, and apply offers a named menu of the same requests. Per-rider state
 * in FLIGHTS is shared by accept and control, so a commanded climb or descent lasts until the
 * creature lands or a held jump overrides it.
 */
package net.garnotec.fossilsport;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Server owner of flight input and prehistoric mount commands. */
public final class FossilsServerMounts implements Predicate<Entity>, BiConsumer<Entity, ServerPlayer>,
        Function<ServerPlayer, Map<String, Runnable>> {
    /**
     * Weakly keyed by player; accept and control each rebuild the entry whenever the rider's
     * creature differs from the one stored.
     */
    private static final Map<ServerPlayer, Flight> FLIGHTS = new WeakHashMap<>();

    public boolean test(Entity entity) {
        return entity instanceof NativePrehistoricEntity creature && creature.getControllingPassenger() != null;
    }

    public void accept(Entity entity, ServerPlayer rider) {
        if (entity instanceof NativeFlyingEntity bird) {
            Flight state = FLIGHTS.get(rider);
            if (state == null || state.bird != bird) {
                state = new Flight(bird);
                FLIGHTS.put(rider, state);
            }
            boolean jump = rider.getLastClientInput().jump();
            // A second jump press within the window toggles take-off / landing.
            if (jump && !state.previousJump) {
                // Only the rising edge of jump counts, so a held key never fires twice. A first
                // press sets the window to 7, and the same call counts it down to 6. A fresh press
                // within the next six calls then toggles, with a release needed in between.
                if (state.jumpWindow == 0) {
                    state.jumpWindow = 7;
                } else {
                    // Kind 1 asks to land while flying (value 0) and to take off otherwise (value
                    // 1). Nothing is sent during take-off, but the window still closes.
                    if (!bird.isTakingOff()) {
                        FossilsFlightNetwork.apply(rider, new FossilsFlightNetwork.Input(bird.getId(),
                                1, bird.isFlying() ? 0 : 1));
                    }
                    state.jumpWindow = 0;
                }
            }
            if (!bird.isFlying()) {
                state.manualVertical = 0;
            }
            int vertical;
            if (!bird.isFlying()) {
                vertical = 0;
            } else {
                vertical = jump ? 1 : state.manualVertical;
            }
            // Sent only on change. While flying, a held jump means 1 and otherwise the command-set
            // value is used; landing resets that value to 0.
            if (bird.verticalInput() != vertical) {
                FossilsFlightNetwork.apply(rider, new FossilsFlightNetwork.Input(bird.getId(),
                        0, vertical));
            }
            if (state.jumpWindow > 0) {
                state.jumpWindow--;
            }
            state.previousJump = jump;
        } else {
            // Riding anything other than a flying creature drops the state and zeroes the old
            // creature's vertical input.
            Flight old = FLIGHTS.remove(rider);
            if (old != null) {
                old.bird.setVerticalInput(0);
            }
        }
    }

    public Map<String, Runnable> apply(ServerPlayer rider) {
        if (!(rider.getVehicle() instanceof NativeFlyingEntity bird) || bird.getControllingPassenger() != rider) {
            return Map.of();
        }
        LinkedHashMap<String, Runnable> actions = new LinkedHashMap<>();
        actions.put("Take off", () -> control(rider, bird, 1, 1));
        actions.put("End flight", () -> control(rider, bird, 1, 0));
        actions.put("Climb until Level", () -> control(rider, bird, 0, 1));
        actions.put("Descend until Level", () -> control(rider, bird, 0, 2));
        actions.put("Level", () -> control(rider, bird, 0, 0));
        return actions;
    }

    private static void control(ServerPlayer rider, NativeFlyingEntity bird, int kind, int value) {
        boolean accepted = FossilsFlightNetwork.apply(rider, new FossilsFlightNetwork.Input(bird.getId(), kind,
                value));
        // Only accepted vertical (kind 0) commands are stored, so accept keeps that value in place
        // while the creature flies and jump is released.
        if (accepted && kind == 0) {
            Flight state = FLIGHTS.get(rider);
            if (state == null || state.bird != bird) {
                state = new Flight(bird);
                FLIGHTS.put(rider, state);
            }
            state.manualVertical = value;
        }
        rider.sendOverlayMessage(Component.literal(accepted ? "Flight control applied."
                : "This creature cannot perform that flight action now."));
    }

    private static final class Flight {
        final NativeFlyingEntity bird;
        boolean previousJump;
        int jumpWindow;
        int manualVertical;

        Flight(NativeFlyingEntity bird) {
            this.bird = bird;
        }
    }
}
