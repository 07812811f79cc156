/*
 * Accessor contract for a model with a title, a list of Section components and a long order.
 */
package io.realm;

public interface o1_2 {
    public void setTitle(String value);
    public String getTitle();
    public void setComponents(RealmList<app.model.Section> value);
    public RealmList<app.model.Section> getComponents();
    public long getOrder();
    public void setOrder(long value);
}
