/*
 * Realm option with a private id and a typeId, whose nullable group field is stored as
 * productVariationType and points to a VariationGroup.
 */
package app.model

import io.realm.RealmObject
import io.realm.annotations.RealmField

open class VariationOption(
        private var id: Long = 0,
        @RealmField("typeId") var typeId: Long = 0,
        var title: String = "",
        @RealmField("productVariationType") var group: VariationGroup? = null
): RealmObject()
