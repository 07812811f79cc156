/*
 * Property contract for a sheet image record; only the caption may be null, and index is a plain
 * Int.
 */
package io.realm

/**
 * Accessors of a sheet photo (ImageSheet).
 */
interface e3_2 {
    var sheetId: String
    var isEnabled: Boolean
    var imageHiUri: String
    var imageName: String
    var imageUri: String
    var previewUri: String
    var caption: String?
    var index: Int
}
