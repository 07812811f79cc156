/*
 * Accessor contract for a title, url, two boolean flags and an int order; it has the same ten
 * methods as n3_2's accessor overrides.
 */
package io.realm;

public interface o3_2 {
    public void setExternal(boolean value);
    public void setUrl(String value);
    public boolean isExternal();
    public boolean isNewTab();
    public void setTitle(String value);
    public String getTitle();
    public void setOrder(int value);
    public int getOrder();
    public void setNewTab(boolean value);
    public String getUrl();
}
