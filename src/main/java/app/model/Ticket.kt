/*
 * Records in Realm a ticket with an id, a confirmation string and a list of Section pages.
 * Confirmation and pages have accessors, and init copies the constructor arguments in.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject

open class Ticket (id:Long = 0L, confirmation: String = "", pages: RealmList<Section> = RealmList()): RealmObject() {
    var id:Long = 0L
    var confirmation = ""
    var pages: RealmList<Section> = RealmList()

    var confirmationValue: String
        get() = confirmation
        set(value) { confirmation = value }

    fun getPagesValue(): RealmList<Section> {
        return pages
    }

    init {
        this.id = id
        this.confirmation = confirmation
        this.pages = pages
    }
}
