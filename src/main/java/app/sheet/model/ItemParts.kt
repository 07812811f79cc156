/*
 * Plain holders with read-only fields: the index and order fields carry each part's position, and
 * a photo keeps its plain, preview and high-resolution URIs side by side.
 */
package app.sheet.model

/**
 * The parts of an Imio item (app.sheet.model.SheetItem) that ImioManager builds and SheetRepository's
 * import reads: photos, websites and phones.
 */
class SheetPhoto(
    val enabled: Boolean,
    val imageName: String,
    val imageUri: String,
    val previewUri: String,
    val hiUri: String,
    val index: Int,
    val caption: String?,
)

class SheetWebsite(val title: String, val url: String, val order: Int)

class Row(val title: String, val number: String, val index: Int)
