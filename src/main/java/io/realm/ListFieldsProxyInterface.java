/*
 * Declares accessors for a named record that holds two RealmList relations, one of Client and one
 * of SheetBlock elements.
 */
package io.realm;

import app.model.Client;
import app.model.SheetBlock;

public interface ListFieldsProxyInterface {
    public void setFirstList(RealmList<Client> value);
    public String getName();
    public void setSecondList(RealmList<SheetBlock> value);
    public RealmList<SheetBlock> getSecondList();
    public void setName(String value);
    public RealmList<Client> getFirstList();
}
