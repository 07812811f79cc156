/*
 * Declares getter and setter members of one model: the getters take no arguments and return
 * String, boolean, int, long, Double or RealmList<String>, while each setter returns void and
 * takes one value of one of those types.
 */
package io.realm;

public interface u0_2 {
   /**
    * A0, J8 and T6 take a RealmList<String>, and U7, o0 and y8 return that type.
    */
   void A0(RealmList<String> values);

   String A6();

   String A8();

   void B(String value);

   String B1();

   String B4();

   void B7(String value);

   void C2(String value);

   void Ca(String value);

   String D();

   void D3(int value);

   void D4(String value);

   int Da();

   void E6(boolean value);

   void F3(String value);

   /**
    * Double is a boxed type, so G and N, like the getters s and v, can carry null, unlike the
    * primitive int, long and boolean members.
    */
   void G(Double value);

   boolean G2();

   void G7(boolean value);

   String Ga();

   String I2();

   String J();

   void J8(RealmList<String> values);

   void K2(String value);

   void K8(boolean value);

   boolean L8();

   boolean L9();

   void M(String value);

   void M3(boolean value);

   long M4();

   boolean M6();

   void N(Double value);

   boolean N6();

   String O();

   String O9();

   void P9(String value);

   void Q(String value);

   void Q4(String value);

   void Q6(String value);

   void Q8(boolean value);

   void T4(String value);

   void T6(RealmList<String> values);

   void U0(String value);

   void U2(String value);

   RealmList<String> U7();

   boolean U9();

   void V(String value);

   void V1(boolean value);

   boolean V4();

   String V7();

   void X(String value);

   String X4();

   boolean X6();

   void Y8(boolean value);

   boolean b4();

   boolean b9();

   String c9();

   String d0();

   String d3();

   void d7(String value);

   void e3(boolean value);

   boolean e9();

   String ea();

   void f0(String value);

   String fa();

   void g9(boolean value);

   void ga(String value);

   String h0();

   void h2(boolean value);

   void i8(boolean value);

   String j0();

   void k0(String value);

   boolean k3();

   String l0();

   void l3(boolean value);

   void m7(String value);

   boolean m9();

   void n(String value);

   String n0();

   String o();

   RealmList<String> o0();

   String oa();

   /**
    * p and t3 are the long setters, and M4 and q return long.
    */
   void p(long value);

   String p3();

   long q();

   String q8();

   Double s();

   String s3();

   void t2(boolean value);

   void t3(long value);

   boolean t7();

   void u9(boolean value);

   Double v();

   void w9(String value);

   void x9(String value);

   void xa(String value);

   void y6(String value);

   RealmList<String> y8();

   String z4();
}
