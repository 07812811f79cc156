/*
 * Stores one image of a sheet in Realm: the id of the sheet it belongs to, an enabled flag, a
 * name, preview, normal and high-resolution URIs, a position and an optional caption. Each field
 * has a *Value property except index, which has only setIndexValue, and init copies the
 * constructor arguments over the defaults.
 */
package app.model

import io.realm.RealmObject
import io.realm.e3_2

open class ImageSheet(enabled: Boolean = false, sheetId:String = "", imageName: String = "", previewUri: String = "", imageUri: String = "",imageHiUri: String = "", index:Int = 0, caption: String? = null): RealmObject(),
    e3_2 {
    override var sheetId = ""
    /**
     * The getter and setter only read and write the backing field, so isEnabled behaves like a
     * plain stored property. The constructor fills it from its enabled argument.
     */
    override var isEnabled = false
        get() = field
        set(value) {
            field = value
        }

    override var imageHiUri = ""
    override var imageName = ""
    override var imageUri = ""
    override var previewUri = ""
    override var caption: String? = null
    override var index = 0

    var isEnabledValue: Boolean
        get() = isEnabled
        set(value) { isEnabled = value }

    var imageHiUriValue: String
        get() = imageHiUri
        set(value) { imageHiUri = value }

    var imageNameValue: String
        get() = imageName
        set(value) { imageName = value }

    var imageUriValue: String
        get() = imageUri
        set(value) { imageUri = value }

    var captionValue: String?
        get() = caption
        set(value) { caption = value }

    var previewUriValue: String
        get() = previewUri
        set(value) { previewUri = value }

    var sheetIdValue: String
        get() = sheetId
        set(value) { sheetId = value }

    fun setIndexValue(value: Int) {
        index = value
    }

    init {
        this.isEnabled = enabled
        this.sheetId = sheetId
        this.imageName = imageName
        this.previewUri = previewUri
        this.imageUri = imageUri
        this.imageHiUri = imageHiUri
        this.index = index
        this.caption = caption
    }
}
