// Part of the io.realm in-memory store (stubs/): the store's class schemas (its tables), read-only
// from a Realm (ImmutableRealmSchema), editable from the migration's DynamicRealm (t_2).
package io.realm;

import io.realm.internal.ColumnIndices;
import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;

public abstract class RealmSchema {
    protected final BaseRealm f;
    private final ColumnIndices columnIndices;

    RealmSchema(BaseRealm realm, ColumnIndices columnIndices) {
        this.f = realm;
        this.columnIndices = columnIndices;
    }

    /** Creates a class. */
    public abstract RealmObjectSchema c(String className);

    /** The schema of a class, or null. */
    public abstract RealmObjectSchema e(String className);

    public RealmObjectSchema get(String className) {
        return e(className);
    }

    public RealmObjectSchema create(String className) {
        return c(className);
    }

    public boolean contains(String className) {
        return f.b0().hasTable(Table.u(className));
    }

    /** Rejects a null or empty class name. */
    void b(String className, String message) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    /** The column information of a class. */
    ColumnInfo g(String className) {
        Table table = k(className);
        // With no column indices this builds a fresh ColumnInfo from the table, whereas Realm's
        // RealmSchema throws an IllegalStateException when column info is used before it is set.
        return columnIndices != null ? columnIndices.getColumnInfo(table) : new ColumnInfo(table);
    }

    /** The table of a class. */
    Table k(String className) {
        String name = Table.u(className);
        if (!f.b0().hasTable(name)) {
            throw new IllegalArgumentException("The class " + className + " doesn't exist in this Realm.");
        }
        return f.b0().getTable(name);
    }

    /** Whether column information is at hand. */
    boolean l() {
        return columnIndices != null;
    }
}
