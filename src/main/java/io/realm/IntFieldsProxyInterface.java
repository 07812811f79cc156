/*
 * Declares get and set accessors for one record's number fields: four Integer values, an int count
 * and a boolean flag.
 */
package io.realm;

public interface IntFieldsProxyInterface {
    /**
     * The count is a primitive int and so can never be null, unlike the four Integer number
     * accessors.
     */
    public int getCount();
    public void setFirstNumber(Integer value);
    public void setSecondNumber(Integer value);
    public void setFifthNumber(Integer value);
    public void setFourthNumber(Integer value);
    public Integer getFourthNumber();
    public void setCount(int value);
    public boolean isFlagged();
    public Integer getFifthNumber();
    public Integer getSecondNumber();
    public void setFlagged(boolean value);
    public Integer getFirstNumber();
}
