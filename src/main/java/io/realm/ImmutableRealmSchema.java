/*
 * Read-only schema view. c always throws UnsupportedOperationException. e resolves a class name to
 * a table and wraps it in an ImmutableRealmObjectSchema, or returns null when no such table
 * exists.
 */
package io.realm;

import io.realm.internal.ColumnIndices;
import io.realm.internal.Table;

class ImmutableRealmSchema extends RealmSchema {
    ImmutableRealmSchema(BaseRealm realm, ColumnIndices columnIndices) {
        super(realm, columnIndices);
    }

    @Override
    public RealmObjectSchema c(String className) {
        throw new UnsupportedOperationException("This 'RealmSchema' is immutable. Please use 'DynamicRealm.getSchema() to get a mutable instance.");
    }

    @Override
    public RealmObjectSchema e(String className) {
        b(className, "Null or empty class names are not allowed");
        // The table lookup uses the name Table.u derives from className, while g below still
        // receives the plain className.
        String internalTableName = Table.u(className);

        if (!f.b0().hasTable(internalTableName)) {
            return null;
        }

        Table table = f.b0().getTable(internalTableName);
        return new ImmutableRealmObjectSchema(f, this, table, g(className));
    }
}
