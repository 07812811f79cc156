// Part of the io.realm in-memory store (stubs/): what Realm and DynamicRealm share: the store of the
// configuration, the write transaction, close.
package io.realm;

import io.realm.internal.OsSharedRealm;

import java.io.Closeable;

public abstract class BaseRealm implements Closeable {
    final RealmConfiguration configuration;
    final RealmStore store;
    final long threadId = Thread.currentThread().getId();
    int references = 1;
    private boolean closed;
    private boolean inTransaction;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.forName(configuration.getRealmFileName());
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public boolean isFrozen() {
        return false;
    }

    /** Throws when this instance is closed. */
    void s() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** Short name of isFrozen. */
    boolean m0() {
        return isFrozen();
    }

    OsSharedRealm b0() {
        return store.sharedRealm;
    }

    public void beginTransaction() {
        s();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getRealmFileName());
        }
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        s();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        try {
            store.adoptReachable(this);
        } finally {
            inTransaction = false;
            store.committed();
            store.writeLock.unlock();
        }
    }

    /** Ends the write transaction. The in-memory store keeps what was written: nothing is rolled back. */
    public void cancelTransaction() {
        s();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        store.changed();
        store.writeLock.unlock();
    }

    /** Delivers now the change notifications pending for this thread. */
    public void refresh() {
        s();
        store.deliverOnThisThread();
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (--references > 0) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        store.removeListeners(this);
        Realm.forget(this);
    }
}
