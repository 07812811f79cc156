/*
 * Declares accessors for a model with scalar fields and two list types: methods with no arguments
 * return Date, String, boolean, int or a RealmList, and one-argument void methods take the same
 * types. Names do not show which methods pair up, but types narrow it: two int getters and two int
 * setters, five Date of each, two RealmList<Tag> of each and one RealmList<ContentBanner> of each.
 */
package io.realm;

import app.model.ContentBanner;
import app.model.Tag;

import java.util.Date;

public interface c1_2 {

    Date A7();

    void A9(String value);

    RealmList<Tag> C();

    boolean D2();

    boolean D7();

    String E3();

    void Ea(boolean value);

    void F(RealmList<Tag> value);

    void G6(String value);

    String G8();

    void H0(int value);

    boolean H1();

    void H3(boolean value);

    void H4(boolean value);

    String I3();

    String I4();

    void I5(boolean value);

    void J2(boolean value);

    boolean J3();

    boolean K5();

    String M2();

    void M7(String value);

    void M9(String value);

    void N5(String value);

    void N9(boolean value);

    void O6(boolean value);

    void O8(String value);

    void P0(String value);

    void P3(Date value);

    void P4(boolean value);

    boolean Q5();

    void R(RealmList<Tag> value);

    void R7(boolean value);

    String T9();

    void U(String value);

    boolean U6();

    Date V8();

    void W9(boolean value);

    void Y(Date value);

    void Y2(String value);

    String Y9();

    boolean Z2();

    String Z5();

    String a();

    String a0();

    void a6(boolean value);

    /**
     * c2_2 and c3_2 also declare b(String) and c(), so a class implementing several of these
     * interfaces has one implementation serving all of them.
     */
    void b(String value);

    String b0();

    void b3(String value);

    Date b7();

    String c();

    void c0(String value);

    String c1();

    boolean c4();

    String c5();

    void d1(boolean value);

    Date e0();

    void e6(Date value);

    void g(String value);

    boolean g3();

    void h5(Date value);

    void h8(String value);

    void i(boolean value);

    void i5(boolean value);

    int j();

    void ka(String value);

    void l(int value);

    boolean l4();

    void l5(String value);

    String l8();

    boolean m();

    boolean m8();

    void n(String value);

    void n9(String value);

    String o();

    RealmList<ContentBanner> o1();

    Date o2();

    void o4(String value);

    boolean o8();

    void p0(RealmList<ContentBanner> value);

    String p7();

    void q1(String value);

    void q2(boolean value);

    void q6(String value);

    void r(String value);

    boolean r1();

    String r5();

    String u();

    int u0();

    String u1();

    void u2(boolean value);

    String v0();

    String v5();

    void v9(Date value);

    void w3(boolean value);

    String w6();

    void wa(String value);

    boolean y2();

    String y9();

    RealmList<Tag> z();

    boolean z2();

    void z7(String value);
}
