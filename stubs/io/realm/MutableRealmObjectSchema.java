// Part of the io.realm in-memory store (stubs/): the editable class schema of a DynamicRealm.
package io.realm;

import io.realm.internal.Table;

class MutableRealmObjectSchema extends RealmObjectSchema {
    MutableRealmObjectSchema(BaseRealm realm, RealmSchema schema, Table table) {
        super(realm, schema, table);
    }

    @Override
    boolean mutable() {
        return true;
    }
}
