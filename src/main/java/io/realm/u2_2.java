/*
 * Declares String members H5 and z5, and int members j and l.
 */
package io.realm;

public interface u2_2 {
   String H5();

   int j();

   void l(int value);

   void z5(String value);
}
