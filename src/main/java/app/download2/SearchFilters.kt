/*
 * Orders and filters lists of sheets for display. Distance sorting puts sheets whose first address
 * has a location first, nearest to the given location, then sheets without one sorted by
 * titleSearch. A null location leaves the list as given. filterOccurrences turns dated sheets into
 * one handle per occurrence, keeps them by upcoming or past, date range and a header time, and
 * sorts them by start and then end date after the undated sheets.
 */
package app.download2

import android.location.Location
import app.model.AppSettings
import app.model.Category
import app.model.Event
import app.model.SheetHandle
import app.model.Sheet as SheetItem
import app.sheet.model.GeoPoint
import java.util.Calendar
import java.util.Date

/**
 * SORTED_BY_ALPHA returns the list in its incoming order.
 */
fun List<SheetItem>.filterBySearchMode(searchMode: AppSettings.SortOrder, location: Location?): List<SheetItem> {
    return when (searchMode) {
        AppSettings.SortOrder.SORTED_BY_ALPHA -> this
        AppSettings.SortOrder.SORTED_BY_DISTANCE -> {
            if (location != null) {
                sortByDistance(this, location)
            } else {
                this
            }
        }
    }
}

fun List<SheetItem>.filterByCategory(category: Category, location: Location?): List<SheetItem> {
    return when (category.sortType) {
        Category.SORT_MANUAL -> sortByProperty(this, category.id)
        Category.SORT_DISTANCE -> {
            if (location != null) {
                sortByDistance(this, location)
            } else {
                this
            }
        }
        else -> {
            this
        }
    }
}

/**
 * A sheet with no entry for this category counts as sortOrder 0. For example, orders 2, none and 1
 * come out as none, 1, 2, and sortedWith keeps ties in input order.
 */
private fun sortByProperty(list: List<SheetItem>, categoryId: String): List<SheetItem> {
    return list.sortedWith(
        Comparator<SheetItem> { o1, o2 ->
            compareValues(
                o1.sheetCategories.firstOrNull { it.categoryId == categoryId }?.sortOrder ?: 0,
                o2.sheetCategories.firstOrNull { it.categoryId == categoryId }?.sortOrder ?: 0,
            )
        }
    )
}

private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
    // Satisfies the most common sense of "same day", without worrying about seconds/milliseconds
    return cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
            cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
}

/**
 * Both Calendars use the default time zone, so the day is the device's local date.
 */
private fun isSameDayByDate(date1: Date, date2: Date): Boolean {
    val cal1 = Calendar.getInstance().apply { time = date1 }
    val cal2 = Calendar.getInstance().apply { time = date2 }
    return isSameDay(cal1, cal2)
}

/**
 * Returns true when there is no range, no note time, the note is "00:00", the occurrence ends on a
 * day other than the range's last day, or the note read as HHMM is later than numericDate. For
 * example, "14:30" becomes 1430, which is greater than 1200.
 */
private fun isExcludedOccurrence(event: Event, numericDate: Int, todays: Pair<Date, Date>?): Boolean {
    // Only an occurrence ending on the range's last day is checked against the time limit
    val time = event.noteValue

    return (todays == null || time == null || time == "00:00"
            || !isSameDayByDate(todays.second, event.dateEndValue)
            || time.replace(":", "").toInt() > numericDate)
}

/**
 * Only the two date sort types expand occurrences. Any other sort type gets one handle per sheet
 * with no occurrence.
 */
fun List<SheetItem>.filterOccurrences(sortType: String?, upcoming: Boolean, range: Pair<Date, Date>?, withHeaderTime: Int? = null): List<SheetHandle> {
    val sheets: MutableList<SheetHandle> = ArrayList()
    val now = Date()

    if (sortType == Category.SORT_DATE_ASC || sortType == Category.SORT_DATE_DESC) {
        this.forEach {
            if (it.isDateAvailable) {
                it.occurrences.forEach { occurrence: Event ->
                    if(upcoming && occurrence.dateEndValue > now || !upcoming && occurrence.dateEndValue < now) {
                        // A withHeaderTime of 0 or null skips the time check.
                        if (withHeaderTime == 0 || withHeaderTime == null || isExcludedOccurrence(occurrence, withHeaderTime, range)) {
                            if (range != null) {
                                // Strict overlap test, so an occurrence that only touches a range
                                // boundary is left out.
                                if (occurrence.dateEndValue > range.first && occurrence.dateStartValue
                                    < range.second
                                ) {
                                    sheets.add(SheetHandle(it, occurrence))
                                }
                            } else {
                                sheets.add(SheetHandle(it, occurrence))
                            }
                        }
                    }
                }
            } else {
                // An undated sheet gets one handle with null meta and is placed before all dated
                // handles.
                sheets.add(SheetHandle(it))
            }
        }
        val orphansFirst = sheets.filter { it.meta == null }
        val datesLater = sheets.filter { it.meta != null }.toMutableList();
        if (sortType == Category.SORT_DATE_ASC) {
            // meta is non-null here because of the filter above. Past occurrences are reversed so
            // the most recent comes first.
            datesLater.sortWith(compareBy<SheetHandle>({ it.meta!!.dateStartValue }, { it.meta!!.dateEndValue }))
            if (!upcoming) datesLater.reverse() //Giving reverse order to old dates
        } else if (sortType == Category.SORT_DATE_DESC) {
            datesLater.sortWith(compareBy<SheetHandle>({ it.meta!!.dateStartValue }, { it.meta!!.dateEndValue }))
            // DESC gives upcoming handles latest first and past handles oldest first, the mirror
            // of ASC.
            if (upcoming) datesLater.reverse()
        }
        return orphansFirst + datesLater
    } else {
        this.forEach {
            sheets.add(SheetHandle(it))
        }
        return sheets
    }
}

/**
 * Truncates to whole meters, so sheets within the same meter compare equal and keep their input
 * order.
 */
private fun distanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Int {
    val results = FloatArray(1)
    Location.distanceBetween(lat1, lon1, lat2, lon2, results)
    return results[0].toInt()
}

private fun compareByDistance(
    location: Location,
    e1: Pair<SheetItem, GeoPoint>,
    e2: Pair<SheetItem, GeoPoint>,
): Int {
    val g1 = e1.second
    val g2 = e2.second
    return distanceMeters(g1.latitude, g1.longitude, location.latitude, location.longitude)
        .compareTo(
            distanceMeters(g2.latitude, g2.longitude, location.latitude, location.longitude)
        )
}

private fun sortByDistance(list: List<SheetItem>, location: Location): List<SheetItem> {
    val n = ArrayList<SheetItem>()
    val y = ArrayList<Pair<SheetItem, GeoPoint>>()
    list.forEach {
        val point = it.addresses.firstOrNull()?.location
        if (point != null) {
            y.add(it to point)
        } else {
            n.add(it)
        }
    }
    // Sheets without a location are ordered by titleSearch and appended after all located ones.
    if (n.size > 1) {
        n.sortWith(compareBy { it.titleSearch })
    }

    val sortedY = y.sortedWith { a, b ->
        compareByDistance(location, a, b)
    }.map {
        it.first
    }

    return sortedY + n
}
