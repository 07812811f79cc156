/*
 * Sort direction whose b() returns true for ASCENDING and false for DESCENDING.
 */
package io.realm;

public enum Sort {

    ASCENDING(true),
    DESCENDING(false);

    private final boolean m;

    Sort(boolean ascendingParam) {
        m = ascendingParam;
    }

    public boolean b() {
        return m;
    }
}
