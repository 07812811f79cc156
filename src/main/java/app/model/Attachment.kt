package app.model

import io.realm.RealmObject

/**
 * Open with all-default fields so Realm can subclass and construct it.
 */
open class Attachment(

    var title: String = "",

    // Attachment object name
    var name: String = "",

    // attachment URI
    var uri: String = "",

    var level: Int = 0,

    var isMarked: Boolean = false

) : RealmObject()
