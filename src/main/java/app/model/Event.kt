/*
 * Holds a Realm event with a string id, start and end dates, and an optional title and note. Each
 * *Value property reads and writes the matching field, and init copies the constructor arguments
 * over the defaults.
 */
package app.model

import io.realm.RealmObject
import io.realm.a3_2
import java.util.Date

/**
 * Both dates default to the moment of construction, and nothing here checks that dateEnd is not
 * before dateStart.
 */
open class Event (id:String = "", dateStart: Date = Date(), dateEnd: Date = Date(), title:String? = null, note:String? = null): RealmObject(), a3_2 {
    override var id = ""
    override var dateStart = Date()
    override var dateEnd = Date()
    override var title:String? = null
    override var note:String? = null

    var dateEndValue: Date
        get() = dateEnd
        set(value) { dateEnd = value }

    var dateStartValue: Date
        get() = dateStart
        set(value) { dateStart = value }

    var idValue: String
        get() = id
        set(value) { id = value }

    var noteValue: String?
        get() = note
        set(value) { note = value }

    var titleValue: String?
        get() = title
        set(value) { title = value }

    init {
        this.id = id
        this.dateStart = dateStart
        this.dateEnd = dateEnd
        this.title = title
        this.note = note
    }
}
