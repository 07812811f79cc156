/*
 * Finds the sheets just before and after a given sheet within its category's list, computing them
 * once in init. The lookup runs only when categoryId is non-null and names a searchable category.
 * The list is the category query filtered by category and the current location. If the sheet is
 * not in that list, found stays false and both neighbours stay null.
 */
package app.sheet

import android.location.Location
import app.dao.RealmDao
import app.download2.filterByCategory
import app.model.Sheet
import com.mirivia.app720.app.AppActivity

class ContextTour(activity: AppActivity, dao: RealmDao, sheetId: String, categoryId: String?) {

    private var previousSheet: Sheet? = null
    private var nextSheet: Sheet? = null
    private var found = false

    companion object {
        private const val TAG = "ContextTour"
    }

    init {
        if (categoryId != null) {
            val category = dao.deviceDao.findCategory(categoryId)
            if (category != null && category.searchable) {
                val items = dao.getSheetDao().queryByCategory(category, null, true, false).findAll()
                val similarItems = items.filterByCategory(category, activity.locationViewModel.location.value as Location?).toList()
                val index = similarItems.indexOfFirst { it.id == sheetId }
                if (index != -1) {
                    found = true
                    // At index 0 of three items, previous is null and next is item 1; at index 2,
                    // next is null.
                    previousSheet = if (index > 0) similarItems[index - 1] else null
                    nextSheet = if (index < similarItems.size - 1) similarItems[index + 1] else null
                }
            }
        }
    }

    fun getNextSheet(): Sheet? {
        return nextSheet
    }

    fun getPreviousSheet(): Sheet? {
        return previousSheet
    }

    fun isFound(): Boolean {
        return found
    }
}
