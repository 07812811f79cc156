// Stand-in for Realm's exception (io.realm in-memory store, stubs/): a second object with a key in use.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RealmException {
    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}
