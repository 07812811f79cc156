/*
 * Defines a Realm-persisted banner record. Every constructor parameter has a default, so Kotlin
 * also emits the no-argument constructor Realm needs, and each parameter seeds a mutable property
 * of the same name. The class is open so Realm can subclass it with its proxy, and the two lists
 * link the banner to Sheet and Category objects.
 */
package app.model

import app.model.Sheet as SheetItem
import io.realm.RealmList
import io.realm.RealmObject
import java.util.Date

open class ContentBanner(

        id: Long = 0,
        active: Boolean = false,
        position: Int = 0,
        actionType: String = "",
        displayType: String = "",
        from: Date = Date(),
        to: Date = Date(),
        targetId: String = "",
        url: String = "",
        imageName: String = "",
        imageUri: String = "",
        imageFullscreenName: String = "",
        imageFullscreenUri: String = "",
        sortOrder: Int = 0,
        enabled: Boolean = false,
        sheets: RealmList<SheetItem> = RealmList(),
        categories: RealmList<Category> = RealmList()

) : RealmObject() {

    var id: Long = id

    var active: Boolean = active

    var position: Int = position

    var actionType: String = actionType

    var displayType: String = displayType

    /**
     * from and to both default to the time of construction unless given.
     */
    var from: Date = from

    var to: Date = to

    var targetId: String = targetId

    var url: String = url

    var imageName: String = imageName

    var imageUri: String = imageUri

    var imageFullscreenName: String = imageFullscreenName

    var imageFullscreenUri: String = imageFullscreenUri

    var sortOrder: Int = sortOrder

    var enabled: Boolean = enabled

    /**
     * SheetItem is an import alias for app.model.Sheet.
     */
    var sheets: RealmList<SheetItem> = sheets

    var categories: RealmList<Category> = categories

    /**
     * String tags for kinds of banner. CATEGORY_KEY and CATEGORY_TYPE hold the same text.
     */
    companion object {
        val SLIDER_TYPE = "slider"

        val CATEGORY_KEY = "category"

        val CATEGORY_LISTING_TYPE = "category_listing"

        val FULL_CATEGORY_TYPE = "full_category"

        val FULL_SHEET_TYPE = "full_sheet"

        val CATEGORY_TYPE = "category"

        val SHEET_TYPE = "sheet"

        val GALLERY_TYPE = "gallery"

        val IMAGE_TYPE = "image"

        val WEBSITE_TYPE = "website"

        val WEBSITE_NATIVE_TYPE = "website_native"
    }
}
