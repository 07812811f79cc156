/*
 * Orders, compares and hashes instances only by the Long that a subclass returns from d(), so that
 * compareTo, equals and hashCode agree with one another.
 */
package io.realm;

public abstract class r_2 implements Comparable<r_2> {

    r_2() {
    }

    // Value used for ordering, equality and hashing; may be null
    public abstract Long d();

    /**
     * A null key sorts before every non-null key; for example, keys 5, null and 2 sort as null, 2,
     * 5.
     */
    @Override
    public final int compareTo(r_2 o) {
        Long thisKey = this.d();
        Long thatKey = o.d();
        if (thisKey == null) {
            return (thatKey == null) ? 0 : -1;
        } else {
            return (thatKey == null) ? 1 : thisKey.compareTo(thatKey);
        }
    }

    @Override
    public final boolean equals(Object thatObject) {
        // Instances of different subclasses with equal keys, or with both keys null, are equal,
        // matching compareTo returning 0.
        if (thatObject == this) return true;
        if (!(thatObject instanceof r_2)) return false;
        Long thisKey = this.d();
        Long thatKey = ((r_2) thatObject).d();
        if (thisKey == null)
            return thatKey == null;
        else
            return thisKey.equals(thatKey);
    }

    @Override
    public final int hashCode() {
        // A null key hashes to 0, as does a key of 0L.
        Long thisKey = this.d();
        return (thisKey == null) ? 0 : thisKey.hashCode();
    }
}
