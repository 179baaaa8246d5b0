// Stand-in for Fabric API's Transaction (outside library, not served): a transaction on the current thread, committed or
// aborted once; closing one not committed aborts it. Nested ones close before their parent.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class Transaction implements TransactionContext, AutoCloseable {
    private static final ThreadLocal<Deque<Transaction>> OPEN = ThreadLocal.withInitial(ArrayDeque::new);

    private final Transaction outer;
    private final int depth;
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();
    private final List<OuterCloseCallback> outerCloseCallbacks = new ArrayList<>();
    private boolean closed;

    private Transaction(Transaction outer, int depth) {
        this.outer = outer == null ? this : outer;
        this.depth = depth;
    }

    public static Transaction openOuter() {
        if (!OPEN.get().isEmpty()) throw new IllegalStateException("An outer transaction is already open on this thread");
        Transaction transaction = new Transaction(null, 0);
        OPEN.get().push(transaction);
        return transaction;
    }

    public static boolean isOpen() { return !OPEN.get().isEmpty(); }

    @Override
    public Transaction openNested() {
        if (closed || OPEN.get().peek() != this) throw new IllegalStateException("Only the innermost open transaction may open a nested one");
        Transaction nested = new Transaction(outer, depth + 1);
        OPEN.get().push(nested);
        return nested;
    }

    @Override public int nestingDepth() { return depth; }

    @Override
    public TransactionContext getOpenTransaction(int nestingDepth) {
        for (Transaction open : OPEN.get()) if (open.depth == nestingDepth) return open;
        throw new IndexOutOfBoundsException("No open transaction at depth " + nestingDepth);
    }

    /**
     * Here a callback added to a closed transaction is just stored and never runs; Fabric API
     * throws IllegalStateException, because the transaction is no longer open.
     */
    @Override public void addCloseCallback(CloseCallback callback) { closeCallbacks.add(callback); }
    @Override public void addOuterCloseCallback(OuterCloseCallback callback) { outer.outerCloseCallbacks.add(callback); }

    public void commit() { close(Result.COMMITTED); }
    public void abort() { close(Result.ABORTED); }

    @Override
    public void close() {
        if (!closed) abort();
    }

    private void close(Result result) {
        if (closed || OPEN.get().peek() != this) throw new IllegalStateException("Only the innermost open transaction may be closed, once");
        // In this stub a callback that throws stops the remaining callbacks and leaves this
        // transaction open on the stack; Fabric API runs every callback, closes the transaction,
        // then rethrows.
        for (int i = closeCallbacks.size() - 1; i >= 0; i--) closeCallbacks.get(i).onClose(this, result);
        closed = true;
        OPEN.get().pop();
        if (depth == 0) outerCloseCallbacks.forEach(callback -> callback.afterOuterClose(result));
    }
}
