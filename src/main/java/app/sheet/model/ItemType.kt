/*
 * Lists the content item kinds, each pairing a label string with a Category group constant, and
 * findByLabel maps a label back to its kind. Labels are compared exactly, case included, so
 * "document" matches nothing because the label is "Document". An unknown label yields null.
 */
package app.sheet.model

import app.model.Category

enum class ItemType(val label: String, val group: String) {
    card(
        label = "collective.directory.card",
        group = Category.CHILDREN_CATEGORIES
    ),

    organization(
        label = "organization",
        group = Category.TYPE_GALLERY
    ),
    people(
        label = "people",
        group = Category.CHILDREN_CATEGORIES
    ),
    document(
        label = "Document",
        group = Category.TYPE_MIX
    ),


    directoryCategory(
        label = "collective.directory.category",
        group = Category.NONE
    ),
    event(
        label = "Event",
        group = Category.TYPE_MIX
    ),
    folder(
        label = "Folder",
        group = Category.CHILDREN_CATEGORIES
    ),
    collection(
        label = "Collection",
        group = Category.CHILDREN_CATEGORIES
    ),
    newsItem(
        label = "News Item",
        group = Category.TYPE_MIX
    ),
    link(
        label = "Link",
        group = Category.NONE
    );

    companion object {

        /**
         * Scans all values in declaration order and returns the first exact match; the labels are
         * all distinct, so at most one can match.
         */
        fun findByLabel(inputText: String): ItemType? {
            ItemType.values().forEach { itemType ->
                if (itemType.label == inputText) return itemType

            }
            return null
        }

    }

}
