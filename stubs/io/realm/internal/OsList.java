// Part of the io.realm in-memory store (stubs/): a list of values (byte arrays, decimals, doubles)
// as the list operators in io/realm use it.
package io.realm.internal;

import org.bson.types.Decimal128;

import java.util.ArrayList;
import java.util.List;

public class OsList {
    private final List<Object> values = new ArrayList<>();

    /** Size. */
    public long T() { return values.size(); }

    /** The value at an index. */
    public Object s(long index) { return values.get((int) index); }

    public void a(byte[] v) { values.add(v); }

    public void t(long index, byte[] v) { values.add((int) index, v); }

    public void I(long index, byte[] v) { values.set((int) index, v); }

    public void d(Decimal128 v) { values.add(v); }

    public void w(long index, Decimal128 v) { values.add((int) index, v); }

    public void L(long index, Decimal128 v) { values.set((int) index, v); }

    public void e(double v) { values.add(v); }

    public void x(long index, double v) { values.add((int) index, v); }

    public void M(long index, double v) { values.set((int) index, v); }
}
