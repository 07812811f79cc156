/*
 * Declares fourteen accessors over String, int and long values plus Category and Sheet references.
 */
package io.realm;

import app.model.Category;
import app.model.Sheet;

public interface g1_2 {

  void G0(String pString);
  void H8(Category pCategory);
  void Q3(String pString);
  Sheet T();
  void Z(Sheet pSheetItem);
  String f();
  int j();
  void k(String pString);
  void l(int pInt);
  String n2();
  void p(long pLong);
  long q();
  Category v2();
  String y();
}
