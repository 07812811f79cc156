/*
 * Realm-persisted item with an id, an owning app id, a type string and a date, plus a companion
 * that returns the fixed type names.
 */
package app.model

import io.realm.RealmObject
import java.util.Date
import io.realm.annotations.RealmField

/**
 * The date defaults to the moment the object is constructed.
 */
open class Item(var id: Long = 0,
                @RealmField("appId") var appId: Long = 0,
                var type: String = "",
                var date: Date = Date()) : RealmObject() {
    /**
     * Each function returns a constant string for type comparisons.
     */
    companion object Types {
        fun getCategoryTypeName(): String {
            return "category"
        }

        fun getGalleryTypeName(): String {
            return "gallery"
        }

        fun getProductTypeName(): String {
            return "product"
        }

        fun getPageTypeName(): String {
            return "page"
        }
    }
}
