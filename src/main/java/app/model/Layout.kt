/*
 * Realm container grouping SheetBlock sections with Client objects under a private string id.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject

open class Layout(
    private var id: String = "",
    var sections: RealmList<SheetBlock> = RealmList(),
    var clients: RealmList<Client> = RealmList()
): RealmObject()
