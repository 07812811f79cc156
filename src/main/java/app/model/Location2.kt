/*
 * Keeps a titled address with a number in Realm. Title and address have *Value properties, number
 * has only setNumberValue, and init copies the constructor arguments in.
 */
package app.model

import io.realm.RealmObject
import io.realm.y2_2

open class Location2 (title:String = "", address:String = "", number:Int = 0): RealmObject(), y2_2 {
    override var title = ""
    override var address = ""
    override var number = 0

    var titleValue: String
        get() = title
        set(value) { title = value }

    var addressValue: String
        get() = address
        set(value) { address = value }

    fun setNumberValue(value: Int) {
        number = value
    }

    init {
        this.title = title
        this.address = address
        this.number = number
    }
}
