/*
 * Realm object pairing a string id with a name; it declares no primary key.
 */
package app.model

import io.realm.RealmObject

open class Client(
    var id: String = "",
    var name: String = ""
): RealmObject() {
}
