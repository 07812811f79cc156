/*
 * Accessor contract for title, defaultValue and type strings plus an IdValue list, matching n4_2's
 * eight accessor overrides.
 */
package io.realm;

public interface o4_2 {
    public RealmList<app.model.IdValue> getValues();
    public void setDefaultValue(String value);
    public void setTitle(String value);
    public String getTitle();
    public String getType();
    public void setValues(RealmList<app.model.IdValue> value);
    public void setType(String value);
    public String getDefaultValue();
}
