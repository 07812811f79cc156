/*
 * Holds an email entry whose equality and hash use only title and address, so entries that differ
 * only in position count as duplicates.
 */
package app.sheet.model

import java.util.Objects

class SheetEmail(
    val title: String,
    val address: String,
    val position: Int,
) {

    override fun equals(other: Any?): Boolean {
        if (other is SheetEmail) {
            if (other.title == title && other.address == address) return true
        }
        return false
    }

    override fun hashCode(): Int {
        return Objects.hash(title, address)
    }

}
