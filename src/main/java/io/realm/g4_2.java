/*
 * Declares the same twelve accessor names that f4_2 overrides for its TaxonomyTag columns.
 */
package io.realm;

public interface g4_2 {

  void B3(long pLong);
  long D5();
  void H0(int pInt);
  void U(String pString);
  long a();
  void b(String pString);
  String b0();
  String c();
  void d(long pLong);
  int j();
  void l(int pInt);
  int u0();
}
