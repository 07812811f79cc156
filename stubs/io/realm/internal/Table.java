// Part of the io.realm in-memory store (stubs/): the schema of one class (its columns, primary key,
// indexes), kept by the store's OsSharedRealm and edited through RealmObjectSchema.
package io.realm.internal;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class Table {
    private static final String TABLE_PREFIX = "class_";
    private static final AtomicLong NEXT = new AtomicLong(1);
    /** Longest class name a table name can hold (63 characters less the prefix). */
    public static final int q = 63 - TABLE_PREFIX.length();
    public static final long NO_MATCH = -1;

    /** A column: its type (a value class, or the class of linked objects), list or not, nullable or not. */
    public static final class Column {
        public Class<?> type;
        public boolean list;
        public boolean nullable;
        public String linkedClass;

        public Column(Class<?> type, boolean list, boolean nullable, String linkedClass) {
            this.type = type;
            this.list = list;
            this.nullable = nullable;
            this.linkedClass = linkedClass;
        }
    }

    /**
     * A counter from 1, unique per Table in the process, where Realm's Table holds a native
     * address.
     */
    private final long nativePtr = NEXT.getAndIncrement();
    private final String name;
    public final Map<String, Column> columns = new LinkedHashMap<>();
    public final Set<String> indexed = new LinkedHashSet<>();
    public String primaryKey;
    public boolean embedded;
    /** The model class whose objects the store keeps under this table, if any. */
    public Class<?> modelClass;
    /** The store's objects of modelClass (io.realm.RealmStore), for transforms. */
    public Object owner;

    Table(String name) {
        this.name = name;
    }

    /** Table name of a class name. */
    public static String u(String className) {
        return TABLE_PREFIX + className;
    }

    public long getNativePtr() {
        return nativePtr;
    }

    /** The table's name. */
    public String s() {
        return name;
    }

    public String getClassName() {
        return name.substring(TABLE_PREFIX.length());
    }
}
