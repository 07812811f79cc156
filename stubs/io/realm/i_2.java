// Part of the io.realm in-memory store (stubs/): Realm's DynamicRealm under its short name, the realm
// a migration (g0_2) receives; its schema is editable.
package io.realm;

public class i_2 extends BaseRealm {
    i_2(RealmConfiguration configuration) {
        super(configuration);
    }

    public RealmSchema getSchema() {
        return new t_2(this);
    }
}
