package app.extensions

import app.model.Category
import app.model.SheetHandle

/**
 * Groups a list of sheets by their first character if the category is sorted by initial
 * and there are more than 30 items
 */
fun List<SheetHandle>.groupByInitial(category: Category): List<Any> {
    // Only group if sorting by initial and we have enough items
    if (category.sortType != Category.SORT_ALPHA || this.size <= 30) {
        // Returned unchanged, with no header entries, at 30 items or fewer.
        return this
    }

    // Group by first character
    val groupedItems = this.groupBy {
        // An empty title falls under 'A'. Grouping ignores case, so "apple" and "Apple" share one
        // "A" header. Headers follow first appearance.
        it.sheet.title.firstOrNull()?.uppercaseChar() ?: 'A'
    }

    // Create flat list with initials as headers
    return groupedItems.flatMap { (initial, itemsForInitial) ->
        val section = mutableListOf<Any>()
        section.add(initial.uppercaseChar())
        section.addAll(itemsForInitial)
        section
    }
}
