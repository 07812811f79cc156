// Part of the io.realm in-memory store (stubs/): what Realm and DynamicRealm share: the store of the
// configuration, the write transaction, close.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.internal.OsSharedRealm;

import java.io.Closeable;

public abstract class BaseRealm implements Closeable {
    final RealmConfiguration configuration;
    final RealmStore store;
    final long threadId = Thread.currentThread().getId();
    int references = 1;
    private boolean closed;
    private boolean inTransaction;
    /** The looper of the thread that opened this instance; null on a thread without one. */
    final Handler handler = Looper.myLooper() != null ? new Handler(Looper.myLooper()) : null;
    /**
     * The store version that this instance's results show. As in Realm, on a looper thread it
     * moves on at this instance's own transactions and when the looper delivers the notifications
     * of another thread's commit, so a list never changes under its adapter between two
     * notifications; on a thread without a looper it is always the newest.
     */
    private volatile long seenVersion;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.forName(configuration.getRealmFileName());
        seenVersion = store.version();
        store.opened(this);
    }

    long readVersion() {
        return handler == null ? store.version() : seenVersion;
    }

    /** Moves this instance on to the newest version of the store. */
    void advance() {
        seenVersion = store.version();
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
        // Always false in this stub, which has no freeze(); in Realm a frozen instance reports
        // true here.
        return false;
    }

    /** Throws when this instance is closed. */
    void s() {
        // Only closing is checked in this stub; Realm also throws when an instance is used from a
        // thread other than the one that opened it.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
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
        advance();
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
            advance();
            store.writeLock.unlock();
        }
    }

    /** Ends the write transaction. The in-memory store keeps what was written: nothing is rolled back. */
    public void cancelTransaction() {
        s();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        // Realm would discard every change made since beginTransaction; in this stub the objects
        // keep them and the store reports a change.
        inTransaction = false;
        store.changed();
        advance();
        store.writeLock.unlock();
    }

    /** Delivers now the change notifications pending for this thread. */
    public void refresh() {
        s();
        advance();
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
        store.closed(this);
        Realm.forget(this);
    }
}
