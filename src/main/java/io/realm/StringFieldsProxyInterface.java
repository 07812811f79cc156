/*
 * Declares get and set accessors for two String fields, the first and the third.
 */
package io.realm;

public interface StringFieldsProxyInterface {
    public void setFirstField(String value);
    public String getFirstField();
    public String getThirdField();
    public void setThirdField(String value);
}
