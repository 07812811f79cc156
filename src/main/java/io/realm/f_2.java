/*
 * Reads and writes Decimal128 elements of the list held in b, casting each value and passing it on
 * together with its index where one is given.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

import org.bson.types.Decimal128;

final class f_2 extends ManagedListOperator<Decimal128> {

  /**
   * Null passes; any other value that is not a Decimal128 is refused with an
   * IllegalArgumentException naming both the expected and the actual class.
   */
  @Override
  protected void d(Object pObject) {
    if (pObject == null) {
      return;
    }
    boolean instanceof1 = pObject instanceof Decimal128;
    if (!instanceof1) {
      throw new IllegalArgumentException(String.format(Locale.ENGLISH, "Unacceptable value type. Acceptable: %1$s, actual: %2$s .", "org.bson.types.Decimal128", pObject.getClass().getName()));
    }

  }
  f_2(BaseRealm pBaseRealm,OsList pList,Class<Decimal128> pClass) {
    super(pBaseRealm, pList, pClass);

  }
  /**
   * The cast lets null through, which matches d accepting null.
   */
  @Override
  public void c(Object pObject) {
    Decimal128 targetRealmObject = (Decimal128) pObject;
    b.d(targetRealmObject);

  }
  @Override
  public boolean f() {
    return false;
  }
  @Override
  public void k(int pInt,Object pObject) {
    Decimal128 targetRealmObject = (Decimal128) pObject;
    b.w(pInt, targetRealmObject);

  }
  @Override
  protected void r(int pInt,Object pObject) {
    Decimal128 targetRealmObject = (Decimal128) pObject;
    b.L(pInt, targetRealmObject);

  }
  @Override
  public Decimal128 g(int pInt) {
    Object targetRealmObject = b.s(pInt);
    return (Decimal128) targetRealmObject;
  }
}
