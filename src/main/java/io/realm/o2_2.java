/*
 * Accessor contract for getting and setting a title and a url string.
 */
package io.realm;

public interface o2_2 {
    public void setUrl(String value);
    public void setTitle(String value);
    public String getTitle();
    public String getUrl();
}
