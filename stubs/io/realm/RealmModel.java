// Stand-in for Realm's marker interface (io.realm in-memory store, stubs/).
package io.realm;

public interface RealmModel {
}
