// Stand-in for Realm's collection interface (io.realm in-memory store, stubs/): isLoaded and
// isValid.
package io.realm;

/**
 * Unlike Realm's, this interface does not extend Collection and declares no query, aggregate or
 * delete methods.
 */
public interface RealmCollection<E> {
    boolean isLoaded();

    boolean isValid();
}
