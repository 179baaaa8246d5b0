// Stand-in for Fabric API's TransactionContext (outside library, not served): an open transaction (outer or nested)
// that participants register close callbacks with.
package net.fabricmc.fabric.api.transfer.v1.transaction;

public interface TransactionContext {
    /** 0 for the outer transaction, one more for each nesting. */
    int nestingDepth();

    TransactionContext getOpenTransaction(int nestingDepth);

    Transaction openNested();

    void addCloseCallback(CloseCallback callback);

    /** Runs after the outer transaction closes. */
    void addOuterCloseCallback(OuterCloseCallback callback);

    @FunctionalInterface
    interface CloseCallback {
        void onClose(TransactionContext transaction, Result result);
    }

    @FunctionalInterface
    interface OuterCloseCallback {
        void afterOuterClose(Result result);
    }

    enum Result {
        ABORTED,
        COMMITTED;

        public boolean wasAborted() { return this == ABORTED; }
        public boolean wasCommitted() { return this == COMMITTED; }
    }
}
