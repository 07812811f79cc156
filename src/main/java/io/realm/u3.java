/*
 * Declares String members E, H, f and k, and long members O7 and r3.
 */
package io.realm;

public interface u3 {
   void E(String value);

   String H();

   long O7();

   String f();

   void k(String value);

   void r3(long value);
}
