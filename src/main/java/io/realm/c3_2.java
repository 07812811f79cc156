/*
 * Declares String and int accessors; b and c recur in sibling interfaces.
 */
package io.realm;

public interface c3_2 {
    void P1(String value);
    void b(String value);
    String c();
    void e(int count);
    int h();
    String v7();
}
