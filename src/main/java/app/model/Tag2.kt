package app.model

import io.realm.RealmObject

/**
 * Every field has a default, giving Realm its no-argument constructor.
 */
open class Tag2 (
        var id: Long = 0,
        var sortOrder: Long = 0,
        var title: String = "",
        var titleSearch: String = "",
        var rank: Int = 0,
        var limit: Int = 0
): RealmObject()
