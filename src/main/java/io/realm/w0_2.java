/*
 * Declares accessor signatures over strings, Doubles, booleans, longs and a RealmList<String>.
 * Getters take no argument and return one of these types, and setters take one value of the same
 * kinds. The interface only fixes signatures: an implementing class must supply every method, and
 * nothing here ties a given getter to a given setter.
 */
package io.realm;

public interface w0_2 {
    public void A0(RealmList<String> values);
    public void C8(String value);
    public String D();
    public String F0();
    public void G(Double value);
    public void J5(boolean value);
    public void N(Double value);
    public String N2();
    public String N3();
    public String O4();
    public void Q(String value);
    public boolean Q0();
    public void U0(String value);
    public void U4(String value);
    public void V(String value);
    public void W7(String value);
    public void Z7(String value);
    public long a();
    public String a0();
    public void a7(long value);
    public void b1(String value);
    public void c0(String value);
    public void d(long value);
    public String d0();
    public String f9();
    public void g2(boolean value);
    public String g4();
    public String h0();
    public void h4(boolean value);
    public String ha();
    public void i(boolean value);
    public String i7();
    public void k0(String value);
    public void l6(String value);
    public boolean m();
    public void n(String value);
    public String n0();
    public String o();
    /**
     * o0 is the only getter returning a list, and its element type matches the argument of A0.
     */
    public RealmList<String> o0();
    public boolean o7();
    public boolean p6();
    public void p8(String value);
    public void q5(String value);
    public String qa();
    public Double s();
    public void t(String value);
    public void t5(String value);
    public Double v();
    public String w();
    public long x1();
}
