/*
 * Realm-persisted pair of string id and value, both empty by default.
 */
package app.model

import io.realm.RealmObject

open class IdValue(

        id: String = "",
        value: String = ""

) : RealmObject() {

    var id: String = id

    var value: String = value

}
