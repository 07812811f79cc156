package app.sheet.model

import app.model.Category

/**
 * label is matched exactly by findByLabel against incoming type strings. group ties each type to a
 * Category type.
 */
enum class ItemType(val label: String, val group: String) {
    card(
        label = "collective.directory.card",
        group = Category.typeWebsite()
    ),

    organization(
        label = "organization",
        group = Category.typeGallery()
    ),
    people(
        label = "people",
        group = Category.typeWebsite()
    ),
    document(
        label = "Document",
        group = Category.typeMix()
    ),


    directoryCategory(
        label = "collective.directory.category",
        group = Category.typeNone()
    ),
    event(
        label = "Event",
        group = Category.typeMix()
    ),
    folder(
        label = "Folder",
        group = Category.typeWebsite()
    ),
    collection(
        label = "Collection",
        group = Category.typeWebsite()
    ),
    newsItem(
        label = "News Item",
        group = Category.typeMix()
    ),
    link(
        label = "Link",
        group = Category.typeNone()
    );

    companion object {

        /**
         * Returns null for unknown labels. The match is case-sensitive, so "event" does not find
         * event, whose label is "Event".
         */
        fun findByLabel(inputText: String): ItemType? {
            ItemType.values().forEach { itemType ->
                if (itemType.label == inputText) return itemType

            }
            return null
        }

    }

}
