/*
 * Describes a file to fetch, with its name, remote URL, local path, size, numeric kind, type id
 * and three flags, all stored in Realm. The kind is compared against the companion's codes, and
 * update re-points an existing record at new content. Callers read and write fields directly or
 * through *Value properties and setters.
 */
package app.model

import io.realm.RealmObject
import io.realm.e1_2
import io.realm.annotations.RealmField

open class MediaFile(
    name: String = "", url: String = "", path: String = "", size: Long = 0L, kind: Int = 0,
    typeId: String = "", cached: Boolean = false, selected: Boolean = false, offline: Boolean = false
) : RealmObject(), e1_2 {
    override var name = ""

    var nameValue: String
        get() = name
        set(value) { name = value }

    override var url = ""
    override var path = ""
    override var size = 0L

    fun setSizeValue(value: Long) {
        size = value
    }

    /**
     * kind is stored under the column name type, just as isCached, isSelected and isOffline are
     * stored below as downloaded, required and onDemand. The Kotlin names and the stored names
     * differ.
     */
    @RealmField("type") override var kind = 0

    var kindValue: Int
        get() = kind
        set(value) { kind = value }

    override var typeId = ""
    @RealmField("downloaded") override var isCached = false

    fun setSelectedValue(value: Boolean) {
        isSelected = value
    }

    @RealmField("required") override var isSelected = false

    fun setOfflineValue(value: Boolean) {
        isOffline = value
    }

    @RealmField("onDemand") override var isOffline = false

    // Reassigns the file's metadata and drops its cached state and local path.
    fun update(
        kind: Int, typeId: String, name: String, url: String, isSelected: Boolean,
        isOffline: Boolean
    ) {
        // size is not reset here, so after update it still holds the old file's size until
        // setSizeValue is called.
        this.kind = kind
        this.typeId = typeId
        this.name = name
        this.url = url
        this.isSelected = isSelected
        this.isCached = false
        this.isOffline = isOffline
        this.path = ""
    }

    var urlValue: String
        get() = url
        set(value) { url = value }

    var isCachedValue: Boolean
        get() = isCached
        set(value) { isCached = value }

    var pathValue: String
        get() = path
        set(value) { path = value }

    var typeIdValue: String
        get() = typeId
        set(value) { typeId = value }

    /**
     * Codes run from 1 to 8 and from 10 to 14, with no 9, and each getTypeCodeN returns code N.
     */
    companion object {
        private const val TYPE_CODE_1 = 1
        private const val TYPE_CODE_2 = 2
        private const val TYPE_CODE_3 = 3
        private const val TYPE_CODE_4 = 4
        private const val TYPE_CODE_5 = 5
        private const val TYPE_CODE_6 = 6
        private const val TYPE_CODE_7 = 7
        private const val TYPE_CODE_8 = 8
        private const val TYPE_CODE_10 = 10
        private const val TYPE_CODE_11 = 11
        private const val TYPE_CODE_12 = 12
        private const val TYPE_CODE_13 = 13
        private const val TYPE_CODE_14 = 14

        fun getTypeCode1(): Int { return  TYPE_CODE_1 }
        fun getTypeCode2(): Int { return  TYPE_CODE_2 }
        fun getTypeCode3(): Int { return  TYPE_CODE_3 }
        fun getTypeCode4(): Int { return  TYPE_CODE_4 }
        fun getTypeCode5(): Int { return  TYPE_CODE_5 }
        fun getTypeCode6(): Int { return  TYPE_CODE_6 }
        fun getTypeCode7(): Int { return  TYPE_CODE_7 }
        fun getTypeCode8(): Int { return  TYPE_CODE_8 }
        fun getTypeCode10(): Int { return  TYPE_CODE_10
        }
        fun getTypeCode11(): Int { return  TYPE_CODE_11 }
        fun getTypeCode12(): Int { return  TYPE_CODE_12 }
        fun getTypeCode13(): Int { return  TYPE_CODE_13 }
        fun getTypeCode14(): Int { return  TYPE_CODE_14 }

        // The kinds of download, under the two names callers use
        val typeSheetPreview = TYPE_CODE_1
        val typeSheetPhoto = TYPE_CODE_2
        val typeSheetFile = TYPE_CODE_3
        val typeSheetGame = TYPE_CODE_4
        val typeSheetGameHi = TYPE_CODE_5
        val typeSheetActionButtonFile = TYPE_CODE_6
        val typeApp = TYPE_CODE_7
        val typeAppLogo = TYPE_CODE_8
        val typeMessage = TYPE_CODE_10
        val typeAd = TYPE_CODE_11
        val typeAdFullscreen = TYPE_CODE_12
        val typeCategoryGpx = TYPE_CODE_13
        val typeCategoryImage = TYPE_CODE_14
        /**
         * Each upper-case name is the same number as a camel-case one. For example,
         * TYPE_SHEET_GALLERY_IMAGE is typeSheetGame, which is TYPE_CODE_4, so 4. Likewise
         * TYPE_CATEGORY is typeCategoryGpx, which is 13. The pairs compare equal whichever name is
         * used.
         */
        val TYPE_SHEET_IMAGE = typeSheetPreview
        val TYPE_SHEET_PHOTO = typeSheetPhoto
        val TYPE_SHEET_FILE = typeSheetFile
        val TYPE_SHEET_GALLERY_IMAGE = typeSheetGame
        val TYPE_SHEET_IMAGE_HI = typeSheetGameHi
        val TYPE_SHEET_BUTTON_IMAGE = typeSheetActionButtonFile
        val TYPE_APP = typeApp
        val TYPE_ICON_APP = typeAppLogo
        val TYPE_MESSAGE_IMAGE = typeMessage
        val TYPE_AD = typeAd
        val TYPE_AD_FULL = typeAdFullscreen
        val TYPE_CATEGORY = typeCategoryGpx
        val TYPE_CATEGORY_IMAGE = typeCategoryImage
    }

    /**
     * Runs after every property initializer, so the cached, selected and offline arguments end up
     * in isCached, isSelected and isOffline whatever the defaults are.
     */
    init {
        this.name = name
        this.url = url
        this.path = path
        this.size = size
        this.kind = kind
        this.typeId = typeId
        this.isCached = cached
        this.isSelected = selected
        this.isOffline = offline
    }
}
