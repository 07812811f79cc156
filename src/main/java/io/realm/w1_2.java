/*
 * Declares accessor signatures for a model holding strings, booleans, a long, a Date, and lists of
 * Tag and Translation objects. Getters return these types and setters take one value of the same
 * kind. Implementing classes must provide all of them, and the interface stores nothing itself.
 */
package io.realm;

import app.model.Tag;
import app.model.Translation;

import java.util.Date;

public interface w1_2 {
    /**
     * Two getters return Tag lists (C and z) and two return Translation lists (V0 and w1), with
     * two setters for each (F and R, C0 and m1); which getter pairs with which setter is not fixed
     * here.
     */
    public RealmList<Tag> C();
    public void C0(RealmList<Translation> values);
    public void F(RealmList<Tag> values);
    public void H2(String value);
    public void I0(boolean value);
    public void J0(String value);
    public void K0(boolean value);
    public void N0(String value);
    public void O0(String value);
    public void Q1(String value);
    public void R(RealmList<Tag> values);
    public boolean R0();
    public void S(String value);
    public String T0();
    public RealmList<Translation> V0();
    public void Y(Date value);
    public void Z4(String value);
    public String a();
    public void b(String value);
    public String c();
    public Date e0();
    public String f();
    public String f1();
    public void g(String value);
    public void i(boolean value);
    public void i1(String value);
    public void k(String value);
    public String k1();
    public boolean m();
    public String m0();
    public void m1(RealmList<Translation> values);
    public void n(String value);
    public String n7();
    public String o();
    public void p(long value);
    public long q();
    public void r(String value);
    public String s5();
    public boolean t1();
    public String u();
    public String w0();
    public RealmList<Translation> w1();
    public RealmList<Tag> z();
    public String z1();
}
