package io.realm;

/**
 * Enumeration used to choose between case sensitive and case insensitive matching.
 */
public enum Case {

    /**
     * Case sensitive search.
     */
    SENSITIVE(true),
    /**
     * Case insensitive search.
     */
    INSENSITIVE(false);

    /**
     * true for SENSITIVE, false for INSENSITIVE.
     */
    private final boolean m;

    Case(boolean sensitive) {
        this.m = sensitive;
    }

    /**
     * Returns if the value is sensitive or not.
     *
     * @return {@code true} if the value is case sensitive , {@code false} if case insensitive.
     */
    public boolean b() {
        // Returns the flag given to the constructor.
        return m;
    }
}
