/*
 * Keeps the client's synced balance for one connection at a time in static fields. Snapshots are
 * accepted only from that connection, under one fixed session and with rising revisions, and the
 * value is exposed only to the client thread.
 */
package net.garnotec.minecraft.skillsync;

import java.util.UUID;
import java.util.function.BooleanSupplier;

public final class ConnectionBalance {
    private static BooleanSupplier clientThread = () -> false;
    private static Object connection;
    private static UUID session;
    /**
     * Starts at -1 so the server's first revision, 0, passes the strictly-greater test in accept.
     */
    private static long revision = -1;
    private static Balance balance;

    private ConnectionBalance() {}

    public static void bindThread(BooleanSupplier predicate) { clientThread = predicate; }

    public static void begin(Object next) {
        connection = next;
        session = null;
        revision = -1;
        balance = null;
    }

    /**
     * A disconnect from a connection that is no longer current is ignored, so it cannot wipe the
     * newer connection's state.
     */
    public static void end(Object closed) { if (closed == connection) begin(null); }

    public static boolean accept(Object sender, UUID received, long nextRevision, Balance value) {
        // The first accepted snapshot fixes the session; after that, a different session or a
        // revision not above the stored one is refused.
        if (sender != connection || sender == null || nextRevision < 0 || (session != null && !session.equals(received)) || nextRevision <= revision) return false;
        session = received;
        revision = nextRevision;
        balance = value;
        return true;
    }

    /**
     * Swaps only the identity; session, revision and balance are kept, so the play connection
     * continues from the configuration phase's revision.
     */
    public static void transfer(Object from, Object to) { if (from == connection) connection = to; }

    // Only visible from the client thread; other threads see no synced balance.
    public static Balance get() { return clientThread.getAsBoolean() ? balance : null; }
}
