// Stand-in for Realm's listener (io.realm in-memory store, stubs/).
package io.realm;

public interface RealmObjectChangeListener<T extends RealmModel> {
    void onChange(T t, ObjectChangeSet changeSet);
}
