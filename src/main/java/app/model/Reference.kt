/*
 * Holds a Realm reference whose title is kept in description, its number in kind and its index in
 * count. titleValue and numberValue read and write the first two, and setIndexValue sets count.
 */
package app.model

import io.realm.RealmObject

open class Reference(title: String = "", number: String = "",count:Int = 0) : RealmObject() {
    var description = ""
    var kind = ""
    var count = 0

    var titleValue: String
        get() = description
        set(value) { description = value }

    var numberValue: String
        get() = kind
        set(value) { kind = value }

    fun setIndexValue(value: Int) {
        count = value
    }

    init {
        this.description = title
        this.kind = number
        this.count = count
    }
}
