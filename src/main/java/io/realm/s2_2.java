/*
 * Declares getters and setters for two boolean values, a String and a long.
 */
package io.realm;

public interface s2_2 {

    void Ba(boolean value);

    void M8(boolean value);

    boolean Q9();

    boolean U8();

    long a();

    void b(String value);

    String c();

    void d(long value);
}
