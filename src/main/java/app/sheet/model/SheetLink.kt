/*
 * Plain holder for a link's id, title, URL and position, compared by identity.
 */
package app.sheet.model

class SheetLink(
    val id: String,
    val title: String,
    val imioUrl: String,
    val position: Int,
)
