// Stand-in for Realm (io.realm in-memory store, stubs/): an instance per thread and configuration
// name over the store of that name; queries, object creation, transactions (async ones on
// WRITE_EXECUTOR with callbacks back on the caller's looper).
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm extends BaseRealm {
    /** Runs the async transactions. */
    public static final ExecutorService WRITE_EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "RealmWriteExecutor");
        t.setDaemon(true);
        return t;
    });

    private static final Map<String, Realm> OPEN = new HashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /** Deletes the configuration's data; instances opened afterwards start empty. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        // Open instances are not checked here, unlike Realm, which throws IllegalStateException
        // while an instance of the configuration is still open.
        return RealmStore.delete(configuration.getRealmFileName());
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    /** The open instance of this thread for the configuration's name, or a new one. */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        String key = Thread.currentThread().getId() + "/" + configuration.getRealmFileName();
        synchronized (OPEN) {
            // Instances are found by thread and name only, so a second configuration with the same
            // name but other settings gets the first instance on this thread; Realm instead throws
            // IllegalArgumentException when configurations for one file differ.
            Realm realm = OPEN.get(key);
            if (realm != null) {
                realm.references++;
                return realm;
            }
            realm = new Realm(configuration);
            OPEN.put(key, realm);
            return realm;
        }
    }

    static void forget(BaseRealm realm) {
        synchronized (OPEN) {
            OPEN.values().removeIf(r -> r == realm);
        }
    }

    /** The open instance of the current thread over a store, if any. */
    static Realm openOnThisThread(RealmStore store) {
        synchronized (OPEN) {
            Realm realm = OPEN.get(Thread.currentThread().getId() + "/" + store.name);
            return realm != null && !realm.isClosed() ? realm : null;
        }
    }

    public RealmSchema getSchema() {
        return new ImmutableRealmSchema(this, new io.realm.internal.ColumnIndices());
    }

    // ---- queries and objects ----

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        s();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        s();
        return store.create(clazz, null, false, this);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        s();
        return store.create(clazz, primaryKeyValue, true, this);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        s();
        checkNotNull(object);
        return (E) store.adopt(object, false, this);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        s();
        checkNotNull(object);
        if (ModelInfo.of(object.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return (E) store.adopt(object, true, this);
    }

    /** Stores the JSON objects as `clazz` objects, updating those whose primary key is already stored. */
    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, org.json.JSONArray json) {
        s();
        if (ModelInfo.of(clazz).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        JsonImport.all(this, clazz, json, true);
    }

    public <E extends RealmModel> void createAllFromJson(Class<E> clazz, org.json.JSONArray json) {
        s();
        JsonImport.all(this, clazz, json, false);
    }

    /** One JSON object stored as a new `clazz` object (a stored primary key is refused, as in createAllFromJson). */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createObjectFromJson(Class<E> clazz, org.json.JSONObject json) {
        s();
        try {
            return (E) JsonImport.object(this, clazz, json, false);
        } catch (org.json.JSONException e) {
            throw new RealmException("Could not map Json: " + e.getMessage());
        }
    }

    public void insertOrUpdate(RealmModel object) {
        s();
        checkNotNull(object);
        store.adopt(object, ModelInfo.of(object.getClass()).primaryKey != null, this);
    }

    /** An unmanaged deep copy, made of new objects. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return copyFromRealm(object, Integer.MAX_VALUE);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object, int maxDepth) {
        // A negative maxDepth is not refused here: copy returns null for it, so this method
        // returns null, unlike Realm, which throws IllegalArgumentException.
        s();
        checkNotNull(object);
        if (!(object instanceof RealmObject) || !((RealmObject) object).isValid() || !((RealmObject) object).isManaged()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return (E) copy(object, maxDepth, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) {
            out.add(copyFromRealm(o));
        }
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object copy(Object value, int depth, Map<Object, Object> done) {
        if (!(value instanceof RealmObject)) {
            return value;
        }
        if (depth < 0) {
            return null;
        }
        Object existing = done.get(value);
        if (existing != null) {
            return existing;
        }
        ModelInfo info = ModelInfo.of(value.getClass());
        Object copy = info.newInstance();
        done.put(value, copy);
        for (java.lang.reflect.Field f : info.fields) {
            Object v = ModelInfo.get(value, f);
            if (v instanceof RealmList) {
                RealmList list = new RealmList();
                for (Object e : (RealmList<?>) v) {
                    if (!(e instanceof RealmObject) || depth > 0) {
                        list.add(copy(e, depth - 1, done));
                    }
                }
                v = list;
            } else if (v instanceof RealmObject) {
                v = copy(v, depth - 1, done);
            }
            ModelInfo.set(copy, f, v);
        }
        return copy;
    }

    private static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    // ---- transactions ----

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        if (isInTransaction()) {
            commitTransaction();
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        executeTransactionAsync(transaction, null, onError);
    }

    /**
     * Runs the transaction on WRITE_EXECUTOR with an instance of its own; onSuccess or onError then
     * runs on this thread's looper, after the change listeners of that commit.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        // Returns nothing here, unlike Realm, whose async transaction returns a RealmAsyncTask
        // that can cancel it.
        s();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Looper looper = Looper.myLooper();
        if ((onSuccess != null || onError != null) && looper == null) {
            throw new IllegalStateException("Your Realm is opened from a thread without a Looper. Async transaction with callback is not possible.");
        }
        Handler handler = looper != null ? new Handler(looper) : null;
        RealmConfiguration configuration = getConfiguration();
        WRITE_EXECUTOR.execute(() -> {
            Throwable error = null;
            Realm background = Realm.getInstance(configuration);
            try {
                background.executeTransaction(transaction);
            } catch (Throwable e) {
                error = e;
            } finally {
                background.close();
            }
            Throwable failure = error;
            if (handler == null) {
                return;
            }
            handler.post(() -> {
                if (failure == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(failure);
                } else {
                    throw new RealmException("Async transaction failed: " + failure);
                }
            });
        });
    }
}
