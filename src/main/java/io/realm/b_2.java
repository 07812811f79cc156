/*
 * Lets a managed OsList hold byte[] elements: d accepts null or any byte[] and rejects other
 * types, while c, k and r cast the value to byte[] and hand it, with the index where given, to b,
 * and g casts what b.s returns.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

/**
 * List operator for managed lists of byte arrays.
 */
final class b_2 extends ManagedListOperator<byte[]> {
    b_2(BaseRealm realm, OsList osList, Class<byte[]> clazz) {
        super(realm, osList, clazz);
    }

    @Override
    protected void d(Object value) {
        // Null passes this check; any other type, e.g. a String, throws with java.lang.String
        // named as the actual type.
        if (value == null) {
            return;
        }

        if (value instanceof byte[]) {
            return;
        }
        throw new IllegalArgumentException(String.format(Locale.ENGLISH, "Unacceptable value type. Acceptable: %1$s, actual: %2$s .", "byte[]", value.getClass().getName()));
    }

    @Override
    public void c(Object value) {
        b.a((byte[]) value);
    }

    @Override
    public void k(int index, Object value) {
        b.t(index, (byte[]) value);
    }

    @Override
    protected void r(int index, Object value) {
        b.I(index, (byte[]) value);
    }

    @Override
    public byte[] g(int location) {
        return (byte[]) b.s(location);
    }

    @Override
    public boolean f() {
        return false;
    }
}
