/*
 * Realm group of VariationOption items; title and subtitle are nullable but default to empty
 * strings.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject

open class VariationGroup (
        var id: Long = 0L,
        var title: String? = "",
        var subtitle: String? = "",
        var productVariationOptions: RealmList<VariationOption> = RealmList()
): RealmObject()
