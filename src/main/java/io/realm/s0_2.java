/*
 * Declares only abstract accessors: getters and setters over String, Date, int, long and boolean
 * values, plus a RealmList of Category and a RealmList of Sheet, each with a getter and a setter
 * that takes a whole list.
 */
package io.realm;

import java.util.Date;

import app.model.Category;
import app.model.Sheet;

public interface s0_2 {

    void A3(Date date);

    void A5(String value);

    void B9(RealmList<Category> children);

    Date C1();

    String C5();

    String I9();

    void J6(Date date);

    int K1();

    void L(String value);

    void M1(boolean value);

    void O5(String value);

    RealmList<Sheet> T8();

    void Z6(RealmList<Sheet> sheetItems);

    long a();

    void d(long value);

    String d2();

    String d4();

    void i(boolean value);

    void i2(int value);

    int j();

    void k2(String value);

    void l(int value);

    Date l9();

    boolean m();

    void n(String value);

    boolean n3();

    void na(String value);

    String o();

    void q7(String value);

    void r(String value);

    String t8();

    String u();

    RealmList<Category> u3();

    String x();
}
