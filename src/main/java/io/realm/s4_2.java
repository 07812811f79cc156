/*
 * Declares the four String getter and setter pairs that r4_2 overrides: O1/y3, a5/za, n5/R8 and
 * x3/X2.
 */
package io.realm;

public interface s4_2 {

    String O1();

    void y3(String str);

    String a5();

    void za(String str);

    String n5();

    void R8(String str);

    String x3();

    void X2(String str);
}
