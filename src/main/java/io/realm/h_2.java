/*
 * Adapts a managed OsList to Double values. Each write converts the given Number with doubleValue
 * before passing it to the list's methods.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

/**
 * Operates on a managed list of {@code Double}s.
 */
final class h_2 extends ManagedListOperator<Double> {

    h_2(BaseRealm realm, OsList osList, Class<Double> clazz) {
        super(realm, osList, clazz);
    }

    @Override
    public void c(Object value) {
        // An Integer 3 is stored as 3.0; a value that is not a Number throws ClassCastException
        // here.
        b.e(((Number)value).doubleValue());
    }

    @Override
    public void k(int location, Object value) {
        b.x(location, ((Number)value).doubleValue());
    }

    @Override
    protected void r(int location, Object value) {
        b.M(location, ((Number)value).doubleValue());
    }

    @Override
    public Double g(int i) {
        return (Double) b.s(i);
    }

    @Override
    protected void d(Object value) {
        // Null passes this check; any other value must be a Number, or an IllegalArgumentException
        // naming its class is thrown.
        if (value == null){
            return;
        }

        if (!(value instanceof Number)) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .", "java.lang.Number", value.getClass().getName()));
        }
    }

    @Override
    public boolean f() {
        return false;
    }
}
