// Stand-in for Realm's listener (io.realm in-memory store, stubs/).
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
