/*
 * Declares a String getter a and a String setter g.
 */
package io.realm;

public interface u1_2 {
   String a();

   void g(String value);
}
