// Part of the io.realm in-memory store (stubs/): Realm's DynamicRealm, the realm a migration
// (RealmMigration) receives; its schema is editable.
package io.realm;

public class DynamicRealm extends BaseRealm {
    DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
    }

    public RealmSchema getSchema() {
        return new t_2(this);
    }
}
