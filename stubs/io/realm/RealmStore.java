// Part of the io.realm in-memory store (stubs/): the objects of one configuration name, shared by
// every Realm instance of that name in the process; writes, deletions and change listeners.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.internal.OsSharedRealm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    static synchronized RealmStore forName(String name) {
        return STORES.computeIfAbsent(name, RealmStore::new);
    }

    /** Empties the store; instances already open see it empty (as a new file would be). */
    static synchronized boolean delete(String name) {
        // Instances still open are kept and moved on to the emptied store, whereas
        // Realm.deleteRealm refuses with an IllegalStateException while any instance of the
        // configuration is open.
        RealmStore store = STORES.get(name);
        if (store == null) return false;
        synchronized (store) {
            store.tables.clear();
            // as in Realm, where only a closed realm is deleted: nothing is left to listen to
            store.listeners.clear();
            store.version++;
            store.open.forEach(BaseRealm::advance);
        }
        return true;
    }

    final String name;
    /** Held by the thread in a write transaction; one writer at a time, as in Realm. */
    final ReentrantLock writeLock = new ReentrantLock();
    final OsSharedRealm sharedRealm = new OsSharedRealm();
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<BaseRealm> open = new CopyOnWriteArrayList<>();
    private volatile long version;

    private RealmStore(String name) {
        this.name = name;
    }

    long version() {
        return version;
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private synchronized List<RealmObject> table(Class<?> type) {
        List<RealmObject> t = tables.get(type);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(type, t);
            ModelInfo.of(type).describe(sharedRealm, this);
        }
        return t;
    }

    /** The live objects of a class, in insertion order (a copy). */
    @SuppressWarnings("unchecked")
    <E> List<E> all(Class<E> type) {
        List<RealmObject> t = table(type);
        synchronized (this) {
            return (List<E>) new ArrayList<>(t);
        }
    }

    private List<RealmObject> objects(Class<?> type) {
        List<RealmObject> t = table(type);
        synchronized (this) {
            return new ArrayList<>(t);
        }
    }

    private synchronized List<Class<?>> classes() {
        return new ArrayList<>(tables.keySet());
    }

    RealmObject findByPrimaryKey(Class<?> type, Object key) {
        Field pk = ModelInfo.of(type).primaryKey;
        for (RealmObject o : objects(type)) {
            if (sameKey(ModelInfo.get(o, pk), key)) {
                return o;
            }
        }
        return null;
    }

    private static boolean sameKey(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    <E> E create(Class<E> type, Object primaryKey, boolean withKey, BaseRealm realm) {
        checkInTransaction();
        ModelInfo info = ModelInfo.of(type);
        if (info.primaryKey != null && !withKey) {
            throw new RealmException("'" + info.className + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        if (info.primaryKey == null && withKey) {
            throw new RealmException("'" + info.className + "' has no primary key defined, use 'createObject(Class<E>)' instead.");
        }
        Object o = info.newInstance();
        if (withKey) {
            ModelInfo.set(o, info.primaryKey, convertKey(primaryKey, info.primaryKey.getType()));
        }
        return type.cast(adopt(o, false, realm));
    }

    private static Object convertKey(Object key, Class<?> fieldType) {
        if (key instanceof Number) {
            Number n = (Number) key;
            if (fieldType == long.class || fieldType == Long.class) return n.longValue();
            if (fieldType == int.class || fieldType == Integer.class) return n.intValue();
            if (fieldType == String.class) return n.toString();
        }
        return key;
    }

    /**
     * Makes an object managed, with the objects it links to. With a primary key already in use the
     * stored object takes the given one's values when update is set, else it throws.
     */
    Object adopt(Object value, boolean update, BaseRealm realm) {
        if (!(value instanceof RealmObject)) {
            return value;
        }
        RealmObject o = (RealmObject) value;
        if (o.store == this && !o.removed) {
            return o;
        }
        if (o.store != null && !o.removed) {
            throw new IllegalArgumentException("Objects which belong to another Realm instance cannot be copied into this one.");
        }
        checkInTransaction();
        ModelInfo info = ModelInfo.of(o.getClass());
        if (info.primaryKey != null) {
            RealmObject existing = findByPrimaryKey(o.getClass(), ModelInfo.get(o, info.primaryKey));
            if (existing != null) {
                if (!update) {
                    throw new RealmPrimaryKeyConstraintException("Primary key value already exists: "
                            + ModelInfo.get(o, info.primaryKey) + " .");
                }
                for (Field f : info.fields) {
                    ModelInfo.set(existing, f, adoptValue(ModelInfo.get(o, f), true, realm));
                }
                version++;
                return existing;
            }
        }
        List<RealmObject> t = table(o.getClass());
        synchronized (this) {
            // The given object itself becomes the managed one, so later writes to it land in the
            // store; Realm's copyToRealm instead returns a managed copy and leaves the argument
            // unmanaged.
            o.store = this;
            o.removed = false;
            o.realm = realm;
            t.add(o);
            version++;
        }
        for (Field f : info.references) {
            ModelInfo.set(o, f, adoptValue(ModelInfo.get(o, f), update, realm));
        }
        for (Field f : info.backlinks) {
            ModelInfo.set(o, f, backlink(o, f, realm));
        }
        return o;
    }

    /** A backlink: the objects of the field's element class whose link or list to o's class holds o. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object backlink(RealmObject o, Field f, BaseRealm realm) {
        Class<?> source = ModelInfo.elementType(f);
        if (source == null || !(realm instanceof Realm)) {
            return ModelInfo.get(o, f);
        }
        for (Field link : ModelInfo.of(source).references) {
            Class<?> target = ModelInfo.targetType(link);
            if (target != null && target.isAssignableFrom(o.getClass())) {
                RealmResults results = new RealmResults((Realm) realm, new RealmQuery((Realm) realm, source).linkingTo(link, o), true);
                results.detached = true;
                return results;
            }
        }
        return ModelInfo.get(o, f);
    }

    private Object adoptValue(Object value, boolean update, BaseRealm realm) {
        if (value instanceof RealmList) {
            RealmList<?> list = (RealmList<?>) value;
            list.store = this;
            list.adoptAll(update, realm);
            return list;
        }
        return adopt(value, update, realm);
    }

    /** Deletes objects: they leave the store, and every link to them and list entry of them goes. */
    void delete(Collection<?> victims) {
        Set<RealmObject> dead = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object v : victims) {
            if (v instanceof RealmObject && ((RealmObject) v).store == this && !((RealmObject) v).removed) {
                dead.add((RealmObject) v);
            }
        }
        if (dead.isEmpty()) {
            return;
        }
        checkInTransaction();
        Set<Class<?>> deadTypes = new java.util.HashSet<>();
        synchronized (this) {
            for (RealmObject o : dead) {
                o.removed = true;
                deadTypes.add(o.getClass());
                List<RealmObject> t = tables.get(o.getClass());
                if (t != null) {
                    t.removeIf(x -> x == o);
                }
            }
            version++;
        }
        for (Class<?> type : classes()) {
            List<Field> refs = new ArrayList<>();
            for (Field f : ModelInfo.of(type).references) {
                if (deadTypes.contains(ModelInfo.targetType(f))) {
                    refs.add(f);
                }
            }
            if (refs.isEmpty()) {
                continue;
            }
            for (RealmObject o : objects(type)) {
                for (Field f : refs) {
                    Object v = ModelInfo.get(o, f);
                    if (v instanceof RealmList) {
                        ((RealmList<?>) v).removeDead(dead);
                    } else if (v != null && dead.contains(v)) {
                        ModelInfo.set(o, f, null);
                    }
                }
            }
        }
    }

    /**
     * Before a commit: objects and lists written into managed fields become managed, and links to
     * deleted objects read as null.
     */
    void adoptReachable(BaseRealm realm) {
        // Realm stores a value the moment a managed field is set, but here model fields are plain
        // Java fields, so objects written into them only become managed when this runs before a
        // commit.
        for (Class<?> type : classes()) {
            List<Field> refs = ModelInfo.of(type).references;
            if (refs.isEmpty()) {
                continue;
            }
            for (RealmObject o : objects(type)) {
                for (Field f : refs) {
                    Object v = ModelInfo.get(o, f);
                    if (v instanceof RealmObject && ((RealmObject) v).removed) {
                        ModelInfo.set(o, f, null);
                    } else if (v instanceof RealmList) {
                        RealmList<?> list = (RealmList<?>) v;
                        list.store = this;
                        list.adoptAll(false, realm);
                    } else if (v != null) {
                        ModelInfo.set(o, f, adopt(v, false, realm));
                    }
                }
            }
        }
    }

    void changed() {
        version++;
    }

    void opened(BaseRealm realm) {
        open.add(realm);
    }

    void closed(BaseRealm realm) {
        open.remove(realm);
        removeListeners(realm);
    }

    /**
     * After a commit: each instance on a looper thread moves on to it there and its listeners check
     * at once whether what they watch changed; any other listener checks on its own thread.
     */
    void committed() {
        version++;
        for (BaseRealm realm : open) {
            if (realm.handler != null) {
                realm.handler.post(() -> {
                    realm.advance();
                    for (Listener l : listeners) {
                        if (l.realm == realm && onRealmLooper(l)) deliver(l, false);
                    }
                });
            }
        }
        for (Listener l : listeners) {
            if (!onRealmLooper(l) || !open.contains(l.realm)) {
                l.handler.post(() -> deliver(l, false));
            }
        }
    }

    private static boolean onRealmLooper(Listener l) {
        return l.realm != null && l.realm.handler != null && l.handler.getLooper() == l.realm.handler.getLooper();
    }

    // ---- change listeners ----

    static final class Listener {
        final Object owner;
        final Object callback;
        final BaseRealm realm;
        final Handler handler;
        boolean started;
        boolean deletedReported;
        List<Object> members;
        List<Object[]> states;

        Listener(Object owner, Object callback, BaseRealm realm, Handler handler) {
            this.owner = owner;
            this.callback = callback;
            this.realm = realm;
            this.handler = handler;
        }
    }

    void addListener(Object owner, Object callback, BaseRealm realm) {
        if (callback == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("You can't register a listener from a non-Looper or IntentService thread.");
        }
        Listener l = new Listener(owner, callback, realm, new Handler(looper));
        listeners.add(l);
        l.handler.post(() -> deliver(l, true));
    }

    void removeListeners(Object owner, Object callback) {
        listeners.removeIf(l -> l.owner == owner && (callback == null || l.callback == callback));
    }

    void removeListeners(BaseRealm realm) {
        listeners.removeIf(l -> l.realm == realm);
    }

    /** Runs the pending checks of the listeners registered on this thread at once (refresh). */
    void deliverOnThisThread() {
        for (Listener l : listeners) {
            if (l.started && l.handler.getLooper() == Looper.myLooper()) {
                deliver(l, false);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(Listener l, boolean initial) {
        if (!listeners.contains(l) || (!initial && !l.started)) {
            return;
        }
        if (l.realm != null && l.realm.isClosed()) {
            listeners.remove(l);
            return;
        }
        if (l.owner instanceof RealmResults) {
            RealmResults results = (RealmResults) l.owner;
            List<Object> now = results.currentData();
            List<Object[]> states = new ArrayList<>();
            for (Object o : now) {
                states.add(stateOf(o));
            }
            OrderedCollectionChangeSet changeSet;
            if (initial) {
                changeSet = new OrderedCollectionChangeSet(OrderedCollectionChangeSet.State.INITIAL, new int[0], new int[0], new int[0]);
            } else {
                changeSet = diff(l.members, l.states, now, states);
                if (changeSet == null) {
                    return;
                }
            }
            l.started = true;
            l.members = now;
            l.states = states;
            if (l.callback instanceof OrderedRealmCollectionChangeListener) {
                ((OrderedRealmCollectionChangeListener) l.callback).onChange(results, changeSet);
            } else {
                ((RealmChangeListener) l.callback).onChange(results);
            }
        } else {
            RealmObject o = (RealmObject) l.owner;
            ObjectChangeSet changeSet;
            if (o.removed) {
                if (l.deletedReported) {
                    return;
                }
                l.deletedReported = true;
                changeSet = new ObjectChangeSet(new String[0], true);
            } else {
                Object[] state = stateOf(o);
                if (initial) {
                    changeSet = o.asyncQueried ? null : new ObjectChangeSet(new String[0], false);
                } else if (o.placeholder) {
                    // an async query that found nothing stays empty: nothing of it can change
                    return;
                } else {
                    List<String> changed = new ArrayList<>();
                    List<Field> fields = ModelInfo.of(o.getClass()).fields;
                    Object[] old = l.states.get(0);
                    for (int i = 0; i < fields.size(); i++) {
                        if (!Objects.equals(old[i], state[i])) {
                            changed.add(ModelInfo.schemaName(fields.get(i)));
                        }
                    }
                    if (changed.isEmpty()) {
                        return;
                    }
                    changeSet = new ObjectChangeSet(changed.toArray(new String[0]), false);
                }
                l.states = Collections.singletonList(state);
            }
            l.started = true;
            if (l.callback instanceof RealmObjectChangeListener) {
                ((RealmObjectChangeListener) l.callback).onChange(o, changeSet);
            } else {
                ((RealmChangeListener) l.callback).onChange(o);
            }
        }
    }

    private static Object[] stateOf(Object o) {
        if (!(o instanceof RealmObject) || ((RealmObject) o).placeholder) {
            return new Object[0];
        }
        List<Field> fields = ModelInfo.of(o.getClass()).fields;
        Object[] state = new Object[fields.size()];
        for (int i = 0; i < state.length; i++) {
            Object v = ModelInfo.get(o, fields.get(i));
            state[i] = v instanceof RealmList ? new ArrayList<Object>((RealmList<?>) v) : v;
        }
        return state;
    }

    /** Indices deleted from the old list, inserted into the new one and changed in place; null if none. */
    private static OrderedCollectionChangeSet diff(List<Object> oldMembers, List<Object[]> oldStates,
                                                   List<Object> newMembers, List<Object[]> newStates) {
        Map<Object, Integer> oldIndex = new IdentityHashMap<>();
        for (int i = 0; i < oldMembers.size(); i++) {
            oldIndex.put(oldMembers.get(i), i);
        }
        Set<Object> kept = Collections.newSetFromMap(new IdentityHashMap<>());
        List<Integer> insertions = new ArrayList<>();
        List<Integer> changes = new ArrayList<>();
        for (int i = 0; i < newMembers.size(); i++) {
            Integer old = oldIndex.get(newMembers.get(i));
            if (old == null) {
                insertions.add(i);
            } else {
                kept.add(newMembers.get(i));
                // An object that was kept but only shifted by an earlier insertion or deletion
                // counts as changed here, whereas Realm reports as changed only objects whose own
                // fields changed.
                if (old != i || !java.util.Arrays.deepEquals(oldStates.get(old), newStates.get(i))) {
                    changes.add(i);
                }
            }
        }
        List<Integer> deletions = new ArrayList<>();
        for (int i = 0; i < oldMembers.size(); i++) {
            if (!kept.contains(oldMembers.get(i))) {
                deletions.add(i);
            }
        }
        if (insertions.isEmpty() && deletions.isEmpty() && changes.isEmpty()) {
            return null;
        }
        return new OrderedCollectionChangeSet(OrderedCollectionChangeSet.State.UPDATE,
                toArray(deletions), toArray(insertions), toArray(changes));
    }

    private static int[] toArray(List<Integer> list) {
        int[] a = new int[list.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = list.get(i);
        }
        return a;
    }
}
