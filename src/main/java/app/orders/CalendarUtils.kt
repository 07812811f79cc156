/*
 * Day and month equality is judged by comparing calendar fields, with the year included in both
 * checks. The add helpers change the receiver in place and return it, so calls can be chained.
 */
package app.orders

import java.util.Calendar
import java.util.Date
import app.calendar.getCalendar

/**
 * Equal only when both the day-of-year and the year match. For example, 10 March 2023 and 10 March
 * 2024 are not the same day.
 */
fun Calendar.isSameDay(calendar: Calendar): Boolean {
    return this.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR) &&
            this.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
}

fun Date.isSameDay(date: Date): Boolean {
    val thisCalendar = this.getCalendar()
    val otherCalendar = date.getCalendar()

    return thisCalendar.isSameDay(otherCalendar)
}

fun Calendar.isSameMonth(calendar: Calendar): Boolean {
    return this.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
            this.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
}

/**
 * Changes this Calendar itself, not a copy. A negative n moves backwards, so addDays(-1) on 1
 * March gives the last day of February.
 */
fun Calendar.addDays(n: Int): Calendar {
    add(Calendar.DATE, n)
    return this
}

fun Calendar.addMinutes(n: Int): Calendar {
    add(Calendar.MINUTE, n)
    return this
}
