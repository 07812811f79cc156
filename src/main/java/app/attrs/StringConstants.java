/*
 * Holds one shared String constant, placeholderText, whose value is null.
 */
package app.attrs;

public final class StringConstants {
    public static final java.lang.String placeholderText = null;
}
