/*
 * Builds a calendar insert intent from an Event and starts it. withTime turns the Event's date and
 * its HH:mm texts into epoch milliseconds.
 */
package app.orders

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import app.model.Event
import java.util.Calendar
import java.util.Date

/** Hands one occurrence of a sheet to the device's calendar app. */
object CalendarHelper {

    /**
     * Opens the calendar's "new event" screen filled with the title and the occurrence's dates.
     * The occurrence keeps its times as "HH:mm" (start in title, end in note); without a start
     * time the event is an all-day one.
     */
    fun addToCalendar(context: Context, title: String, occurrence: Event) {
        val startTime = occurrence.titleValue
        val allDay = startTime.isNullOrBlank()
        val begin = withTime(occurrence.dateStartValue, startTime)
        // Without a note, the end takes the start time, so an occurrence with no end time ends
        // when it begins.
        val end = withTime(occurrence.dateEndValue, occurrence.noteValue ?: startTime)
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, allDay)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.time)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, maxOf(begin.time, end.time))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no calendar app on the device
        }
    }

    /** The date with its time of day set from "HH:mm" (left as is when the time is missing or malformed). */
    private fun withTime(date: Date, time: String?): Date {
        // Example: 18:30 gives [18, 30] and sets 18:30:00.000 on the date. 18h or 18 leaves fewer
        // than two numbers, so the date is returned unchanged.
        val parts = time?.split(":")?.mapNotNull { it.trim().toIntOrNull() }
        if (parts == null || parts.size < 2) return date
        return Calendar.getInstance().apply {
            this.time = date
            set(Calendar.HOUR_OF_DAY, parts[0])
            set(Calendar.MINUTE, parts[1])
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
    }
}
