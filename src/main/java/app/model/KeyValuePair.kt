/*
 * Realm-stored string key and value, used by FormElement as one option entry.
 */
package app.model

import io.realm.RealmObject

open class KeyValuePair(
    var key: String = "",
    var value: String = ""
) : RealmObject() {
}
