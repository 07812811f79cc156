// Stand-in for Realm's results (io.realm in-memory store, stubs/): a live list that runs its query again
// when the store has changed; iterators walk a snapshot. Listeners get INITIAL, then UPDATE after
// commits that change it.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements RealmCollection<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private volatile boolean loaded;
    private boolean frozen;
    private List<E> data = Collections.emptyList();
    private long dataVersion = -1;
    /** A backlink's results: they read the store even once the realm that made them is closed. */
    boolean detached;

    RealmResults(Realm realm, RealmQuery<E> query, boolean loaded) {
        this.realm = realm;
        this.query = query;
        this.loaded = loaded;
    }

    void markLoaded() {
        loaded = true;
    }

    private synchronized List<E> data() {
        long version = detached ? realm.store.version() : realm.readVersion();
        if (loaded && !frozen && dataVersion != version && (detached || !realm.isClosed())) {
            data = query.evaluate();
            dataVersion = version;
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    List<Object> currentData() {
        return new ArrayList<>((List<Object>) data());
    }

    @Override
    public E get(int index) {
        return data().get(index);
    }

    @Override
    public int size() {
        return data().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(data()).iterator();
    }

    public Realm getRealm() {
        return realm;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean load() {
        loaded = true;
        return true;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean isManaged() {
        return true;
    }

    public boolean isFrozen() {
        return frozen;
    }

    /** A results that no longer changes, holding the current objects. */
    public RealmResults<E> freeze() {
        // The copy keeps the live Realm, so its getRealm still returns that; Realm's freeze gives
        // results tied to a frozen Realm.
        RealmResults<E> copy = new RealmResults<>(realm, query, true);
        copy.data = new ArrayList<>(data());
        copy.frozen = true;
        return copy;
    }

    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(data());
        realm.store.checkInTransaction();
        realm.store.delete(all);
        return !all.isEmpty();
    }

    static Number aggregate(List<?> objects, Field[] path, int sign) {
        if (path.length > 1) {
            throw new IllegalArgumentException("Aggregates need a field of the class itself.");
        }
        Number best = null;
        for (Object o : objects) {
            Object v = ModelInfo.get(o, path[0]);
            if (v instanceof Number && (best == null || Integer.signum(RealmQuery.compare(v, best)) == sign)) {
                best = (Number) v;
            }
        }
        if (best == null) {
            return null;
        }
        return best instanceof Float || best instanceof Double ? (Number) best.doubleValue() : (Number) best.longValue();
    }

    public Number max(String fieldName) {
        return aggregate(data(), query.pathOf(fieldName), 1);
    }

    public Number min(String fieldName) {
        return aggregate(data(), query.pathOf(fieldName), -1);
    }

    private void checkListenable() {
        if (frozen) {
            throw new IllegalStateException("Listeners cannot be used on frozen Realm objects.");
        }
    }

    /**
     * No Looper check is made here; Realm throws IllegalStateException when a listener is added on
     * a thread without one.
     */
    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        checkListenable();
        realm.store.addListener(this, listener, realm);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        checkListenable();
        realm.store.addListener(this, listener, realm);
    }

    /**
     * A null listener is passed on to removeListeners just like the null from
     * removeAllChangeListeners; Realm throws IllegalArgumentException for it.
     */
    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        realm.store.removeListeners(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.store.removeListeners(this, listener);
    }

    public void removeAllChangeListeners() {
        realm.store.removeListeners(this, null);
    }
}
