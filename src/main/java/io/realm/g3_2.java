/*
 * Declares six accessors, including a VariationOption reference and a float value.
 */
package io.realm;

import app.model.VariationOption;

public interface g3_2 {

  void E9(VariationOption pVariationOption);
  VariationOption I8();
  long a();
  void c2(float pFloat);
  void d(long pLong);
  float g0();
}
