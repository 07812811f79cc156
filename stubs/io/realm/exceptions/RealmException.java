// Stand-in for Realm's exception (io.realm in-memory store, stubs/).
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}
