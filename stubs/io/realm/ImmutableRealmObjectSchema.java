// Part of the io.realm in-memory store (stubs/): the read-only class schema of a Realm.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;

class ImmutableRealmObjectSchema extends RealmObjectSchema {
    final ColumnInfo columnInfo;

    ImmutableRealmObjectSchema(BaseRealm realm, RealmSchema schema, Table table, ColumnInfo columnInfo) {
        super(realm, schema, table);
        this.columnInfo = columnInfo;
    }

    @Override
    boolean mutable() {
        return false;
    }
}
