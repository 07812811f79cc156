/*
 * Defines Category, a Realm-stored record keyed by id. It holds display text, ordering, flags,
 * child links (childrenType, childId, childUri and their Imio counterparts), parentId and depth,
 * two Tag lists and a ContentBanner list. @RealmField stores several properties under other schema
 * names: enabled as "active", position as "sort" and createdAt as "created". The class is open and
 * gives every constructor argument a default, so it has the no-argument constructor that Realm
 * needs. The companion holds the string values for children types, record types and sort orders.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.util.Date
import io.realm.annotations.RealmField

/**
 * source defaults to AppKeys.appId. Among the Boolean properties, only multiSelect and collapsed
 * default to true; all others default to false.
 */
@RealmClass
open class Category(
        @PrimaryKey
        var id: String = "",
        var source: String = AppKeys.appId,

        @RealmField("active") var enabled: Boolean = false,

        var title: String = "",
        var subtitle: String? = "",

        @RealmField("sort") var position: Int = 0,
        var expanded: Boolean = false,

        var childrenType: String = NONE,
        var childrenTypeImio: String = NONE,
        var childId: String = "",
        var childIdImio: String = "",
        var childUri: String = "",

        var code: String = "",
        var parentId: String = "",

        var featured: Boolean = false,
        var depth: Int = 0,
        var icon: String = "",
        @RealmField("unlocked") var unlocked: Boolean = false,
        var codeSheetsEntered: String = "",
        var sortType: String = "",
        @RealmField("created") var createdAt: Date? = null,
        var updatedAt: Date? = null,
        var pinned: Boolean = false,
        var searchable: Boolean = false,
        var available: Boolean = false,
        var sortable: Boolean = false,
        var exclusive: Boolean = false,
        var draft: Boolean = false,
        var groupsAllOf: RealmList<Tag> = RealmList(),
        var groupsOneOf: RealmList<Tag> = RealmList(),
        var mapStyle: String = "",
        var topLevel: Boolean = false,
        var multiSelect: Boolean = true,
        var collapsed: Boolean = true,
        var ordered: Boolean = false,
        var cached: Boolean = false,

        // GPX
        var gpxName: String = "",
        var gpxUri: String = "",

        // preview
        var preview: String? = null,

        var imageName: String = "",
        var imageUri: String = "",

        var startDate: Date? = null,
        var imioUrl: String = "",
        @RealmField("dataHadesExpiredDate") var dataHadesExpiredDate: Date? = null,
        @RealmField("dataImioExpiredDate") var dataImioExpiredDate: Date? = null,

        // IMIO

        var categoryImioRootId: String = "",

        var categoryRef: String? = null,

        var ads: RealmList<ContentBanner> = RealmList(),

        var highlighted: Boolean = false,

        var tag: String? = null,
        var ready: Boolean = false
) : RealmObject() {

    // Lowercased title without diacritics, which searches and the alphabetical sort use
    var titleSearch: String = ""

    /** The Hades category id (schema "hadesCatId"), and whether it lists events (schema "hadesIsEvents"). */
    var hadesCatId: String? = null
    var hadesIsEvents: Boolean = false

    /** The category's id, as the screens name it. */
    val recordId: String get() = id

    // These are plain vals, not const, so Java code reads them through getters on
    // Category.Companion.
    companion object {

        /**
         * Both childrenType and childrenTypeImio start with this value until they are assigned.
         */
        val NONE = "none"

        /**
         * These type values sit beside the children values but are a separate group from them.
         */
        val TYPE_IMIO = "imio"
        val TYPE_FILE = "file"

        /**
         * These children values are the kinds of records a category can list below itself.
         */
        val CHILDREN_CATEGORIES = "categories"
        val CHILDREN_GALLERIES = "galleries"
        val CHILDREN_SHEETS = "sheets"
        val CHILDREN_PRODUCTS = "products"

        /**
         * CHILDREN_PRICES is kept apart from the children values above it, next to the record type
         * values.
         */
        val CHILDREN_PRICES = "prices"
        val TYPE_SHEET = "sheet"
        val TYPE_PRODUCT = "product"
        val TYPE_WEBSITE = "website"
        val TYPE_WEBSITE_NATIVE = "website_native"
        val TYPE_GALLERY = "gallery"
        val TYPE_MIX = "mix"
        val TYPE_HADES = "hades"
        val TYPE_HADES_PRICES = "hades_prices"
        /**
         * sortType defaults to an empty string, which is not equal to any of these sort values.
         */
        val SORT_MANUAL = "manual"
        val SORT_DATE_ASC = "date_asc"
        val SORT_DATE_DESC = "date_desc"
        val SORT_ALPHA = "alpha"
        val SORT_CREATED_ASC = "created_asc"
        val SORT_CREATED_DESC = "created_desc"
        val SORT_DISTANCE = "distance"
    }
}
