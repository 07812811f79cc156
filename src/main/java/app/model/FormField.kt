/*
 * Realm description of one form input, with a title, default value, type string and IdValue
 * choices.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject

open class FormField(
        var title: String = "",
        var defaultValue: String = "", // Default value
        var type: String = "",
        var values: RealmList<IdValue> = RealmList()
): RealmObject() {
    /**
     * These are the known strings for type; nothing in this class enforces them.
     */
    companion object {
        val textType = "text"
        val longTextType = "longtext"
        val listItemType = "list_item"
    }
}
