/*
 * Declares eight accessors, including a VariationGroup reference and two long values.
 */
package io.realm;

import app.model.VariationGroup;

public interface g2_2 {

  VariationGroup R1();
  long a();
  void b(String pString);
  String c();
  void d(long pLong);
  void e1(long pLong);
  void h6(VariationGroup pVariationGroup);
  long y();
}
