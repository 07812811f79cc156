/*
 * Realm product record with a title, a count, a float rating and a list of priced Variation
 * entries.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject

open class Product(
        var title: String = "",
        var count: Int = 0,
        var rating: Float = 0f,
        var variations: RealmList<Variation> = RealmList()
): RealmObject()
