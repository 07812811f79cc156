package app.calendar

import java.util.Calendar
import java.util.Date

/**
 * This date as a calendar in the default time zone.
 */
fun Date.getCalendar(): Calendar = Calendar.getInstance().apply { time = this@getCalendar }
