/*
 * Realm-stored form section: a title, a sort order and its FormElement components.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject

open class Section(
    var title: String = "",
    var order: Int = 0,
    var components: RealmList<FormElement> = RealmList()
) : RealmObject() {
}
