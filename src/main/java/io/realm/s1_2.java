/*
 * Declares accessors over int, long, double and boolean values, two Notification2 getters and two
 * Notification2 setters, and two RealmList of Tag getters with two setters that take a whole Tag
 * list.
 */
package io.realm;

import app.model.Notification2;
import app.model.Tag;

public interface s1_2 {

    RealmList<Tag> C();

    void F(RealmList<Tag> tags);

    void H6(int value);

    int J1();

    int K3();

    void P2(Notification2 notification);

    void R(RealmList<Tag> tags);

    Notification2 Z9();

    long a();

    void d(long value);

    void e7(int value);

    void i(boolean value);

    Notification2 j5();

    boolean m();

    void n6(Notification2 notification);

    void r9(double value);

    double s();

    void ta(double value);

    double v();

    RealmList<Tag> z();
}
