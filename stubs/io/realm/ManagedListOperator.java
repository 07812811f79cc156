// Part of the io.realm in-memory store (stubs/): base of the list operators in io/realm (b_2, f_2,
// h_2), which check and write values of one type into an OsList.
package io.realm;

import io.realm.internal.OsList;

abstract class ManagedListOperator<T> {
    final BaseRealm a;
    final OsList b;
    final Class<T> c;

    ManagedListOperator(BaseRealm realm, OsList osList, Class<T> clazz) {
        this.a = realm;
        this.b = osList;
        this.c = clazz;
    }

    /** Rejects a value of another type. */
    protected abstract void d(Object value);

    /** Appends a value. */
    public abstract void c(Object value);

    /** Inserts a value. */
    public abstract void k(int index, Object value);

    /** Replaces a value. */
    protected abstract void r(int index, Object value);

    /** The value at an index. */
    public abstract T g(int index);

    /** Whether values are objects. */
    public abstract boolean f();

    public final int size() {
        return (int) b.T();
    }
}
