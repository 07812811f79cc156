package app.model

import io.realm.RealmObject

/**
 * class for Realm DB storage
 */
open class Link(
    var key: Long = 0,

    var owner: Reading? = null

) : RealmObject()
