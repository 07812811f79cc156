package app.model

import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * class for Realm DB storage
 */
open class Link(
    @RealmField("productVariationOptionId") var productVariationOptionId: Long = 0,

    var owner: Reading? = null

) : RealmObject()
