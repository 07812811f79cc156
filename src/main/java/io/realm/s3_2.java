/*
 * Declares getters and setters for a Date, a String, and two long getters with two long setters.
 */
package io.realm;

import java.util.Date;

public interface s3_2 {

    void I(Date date);

    Date P();

    void e1(long value);

    String f();

    void k(String value);

    void p(long value);

    long q();

    long y();
}
