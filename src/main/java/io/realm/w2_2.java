/*
 * Declares getter and one-argument setter signatures over strings, an int and a boolean.
 */
package io.realm;

public interface w2_2 {
    public boolean W();
    public void b(String value);
    public String c();
    public String c6();
    public void e(int value);
    public int h();
    public void i0(boolean value);
    public void pa(String value);
    public void t(String value);
    public String w();
}
