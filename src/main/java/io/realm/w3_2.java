/*
 * Declares long getters and setters, plus a getter and a setter for a list of Option objects.
 */
package io.realm;

import app.model.Option;

public interface w3_2 {
    public long L2();
    public void S9(long value);
    public long a();
    public void d(long value);
    public RealmList<Option> j1();
    public void s0(RealmList<Option> values);
}
