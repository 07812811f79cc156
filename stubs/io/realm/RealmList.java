// Stand-in for Realm's list (io.realm in-memory store, stubs/): a list field of a model; once its
// owner is stored, objects added to it are stored too and deleteAllFromRealm deletes its objects.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class RealmList<E> extends AbstractList<E> {
    private final List<E> items = new ArrayList<>();
    /** The store of the owning object; null while unmanaged. */
    transient RealmStore store;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        // A null array fails here with the NullPointerException of Arrays.asList, unlike Realm,
        // which throws IllegalArgumentException.
        items.addAll(Arrays.asList(objects));
    }

    public boolean isManaged() {
        return store != null;
    }

    public boolean isValid() {
        // Always true here, even after the store is closed or the owner deleted, unlike Realm,
        // where a managed list is invalid once its Realm is closed or the list is detached.
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    @SuppressWarnings("unchecked")
    private E manage(E element) {
        if (store == null) {
            return element;
        }
        store.checkInTransaction();
        return (E) store.adopt(element, false, Realm.openOnThisThread(store));
    }

    private void written() {
        if (store != null) {
            store.changed();
        }
    }

    @Override
    public synchronized E get(int index) {
        return items.get(index);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        E managed = manage(element);
        synchronized (this) {
            E old = items.set(index, managed);
            written();
            return old;
        }
    }

    @Override
    public void add(int index, E element) {
        E managed = manage(element);
        synchronized (this) {
            items.add(index, managed);
            written();
        }
    }

    @Override
    public E remove(int index) {
        if (store != null) {
            store.checkInTransaction();
        }
        synchronized (this) {
            E old = items.remove(index);
            written();
            return old;
        }
    }

    @Override
    public void clear() {
        if (store != null) {
            store.checkInTransaction();
        }
        synchronized (this) {
            items.clear();
            written();
        }
    }

    /** Deletes the list's objects from the store (values of a value list are removed). */
    public boolean deleteAllFromRealm() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        store.checkInTransaction();
        List<E> copy;
        synchronized (this) {
            copy = new ArrayList<>(items);
            items.clear();
        }
        store.delete(copy);
        store.changed();
        return !copy.isEmpty();
    }

    /** Stores the elements that are not stored yet (the owner has just been stored). */
    @SuppressWarnings("unchecked")
    void adoptAll(boolean update, BaseRealm realm) {
        List<E> copy;
        synchronized (this) {
            copy = new ArrayList<>(items);
        }
        for (int i = 0; i < copy.size(); i++) {
            E e = copy.get(i);
            if (e instanceof RealmObject && ((RealmObject) e).removed) {
                synchronized (this) {
                    items.removeIf(x -> x == e);
                }
            } else if (e instanceof RealmObject && ((RealmObject) e).store == null) {
                E managed = (E) store.adopt(e, update, realm);
                synchronized (this) {
                    int at = indexOfIdentity(e);
                    if (at >= 0) {
                        items.set(at, managed);
                    }
                }
            }
        }
    }

    private int indexOfIdentity(Object o) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    /** Drops deleted objects. */
    synchronized void removeDead(Set<RealmObject> dead) {
        items.removeIf(dead::contains);
    }
}
