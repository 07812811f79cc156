/*
 * Realm entry for one titled variation with a Double price, held in Product.variations.
 */
package app.model

import io.realm.RealmObject

open class Variation(
        var title: String = "",
        var price: Double = 0.0
): RealmObject()
