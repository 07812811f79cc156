/*
 * Realm-persisted name and URL string pair, both empty by default.
 */
package app.model

import io.realm.RealmObject

open class NamedLink(

        name: String = "",
        url: String = ""
) : RealmObject() {

    var name: String = name

    var url: String = url

}
