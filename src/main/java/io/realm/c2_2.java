/*
 * Declares void methods taking String and double, and getters returning both.
 */
package io.realm;

public interface c2_2 {
    void X1(double value);
    void b(String value);
    String c();
    double g0();
}
