// Part of the io.realm in-memory store (stubs/): a list of values (keys, byte arrays, numbers) as the
// list operators in io/realm use it.
package io.realm.internal;

import org.bson.types.Decimal128;

import java.util.ArrayList;
import java.util.List;

public class OsList {
    private final List<Object> values = new ArrayList<>();

    /** Size. */
    public long T() { return values.size(); }

    /** Moves the value at one index to another. */
    public void R(long from, long to) { values.add((int) to, values.remove((int) from)); }

    /** Clears the list. */
    public void H() { values.clear(); }

    /** Adds an object key. */
    public void j(long key) { values.add(key); }

    /** Adds a new embedded object; returns its key. */
    public long l() { long key = values.size(); values.add(key); return key; }

    /** Removes every value. */
    public void o() { values.clear(); }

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
