// Stand-in for Realm's model base class (io.realm in-memory store, stubs/): each object carries its
// store state (managed, deleted); listeners, delete.
package io.realm;

public abstract class RealmObject implements RealmModel {
    /** The store that keeps this object; null while unmanaged. */
    transient RealmStore store;
    /** The instance that last stored it. */
    transient BaseRealm realm;
    /** Deleted from the store. */
    transient boolean removed;
    /** Stands for a findFirstAsync that matched nothing. */
    transient boolean placeholder;
    /** Came from findFirstAsync: as in Realm, its listeners' first call (the async load) has a null change set. */
    transient boolean asyncQueried;

    public boolean isValid() {
        return !removed && !placeholder;
    }

    public boolean isManaged() {
        return store != null;
    }

    /**
     * Always true, even for a findFirstAsync result; Realm gives false until that query has
     * finished.
     */
    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    /**
     * Always false; Realm gives true for objects of a frozen Realm.
     */
    public boolean isFrozen() {
        return false;
    }

    /** The current thread's open Realm over this object's store, else the one that stored it. */
    public Realm getRealm() {
        if (store == null) {
            return null;
        }
        Realm open = Realm.openOnThisThread(store);
        return open != null ? open : (Realm) realm;
    }

    public void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (!isValid()) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        store.delete(java.util.Collections.singletonList(this));
    }

    private void checkListenable() {
        if (store == null) {
            throw new IllegalArgumentException("Only RealmObjects managed by Realm can be observed.");
        }
    }

    public <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
        checkListenable();
        store.addListener(this, listener, Realm.openOnThisThread(store));
    }

    public <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        checkListenable();
        store.addListener(this, listener, Realm.openOnThisThread(store));
    }

    /**
     * On an unmanaged object these removes do nothing here; Realm throws IllegalArgumentException
     * for them.
     */
    public <E extends RealmModel> void removeChangeListener(RealmObjectChangeListener<E> listener) {
        if (store != null) {
            store.removeListeners(this, listener);
        }
    }

    public <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        if (store != null) {
            store.removeListeners(this, listener);
        }
    }

    public void removeAllChangeListeners() {
        if (store != null) {
            store.removeListeners(this, null);
        }
    }
}
