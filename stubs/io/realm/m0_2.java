// Stand-in for Realm's collection interface under its short name (io.realm in-memory store,
// stubs/): p() is isLoaded, o() is isValid.
package io.realm;

public interface m0_2<E> {
    boolean p();

    boolean o();
}
