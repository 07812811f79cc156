package app.model

import io.realm.RealmObject

/**
 * The private id is still persisted, and group may be null.
 */
open class VariationOption(
        private var id: Long = 0,
        var position: Long = 0,
        var title: String = "",
        var group: VariationGroup? = null
): RealmObject()
