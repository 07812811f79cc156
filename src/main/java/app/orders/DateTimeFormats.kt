/*
 * Builds display strings for an Event's date and time ranges. Start and end times come from
 * titleValue and noteValue as "HH:mm" strings. When zone is non-zero, it acts as an HHMM cutoff:
 * an event starting before it is shown on the previous day, and an overnight event ending at or
 * before it shows no end date. formatDateRange builds on getVisibleStartDate and
 * getVisibleEndDate.
 */
package app.orders

import app.model.Event
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

object DateTimeFormats {

    fun formatDateRange(zone: Int, sheetOccurrence: Event, dateFormatMedium: DateFormat, dateFormatLong: DateFormat): String {

        val dateStart = getVisibleStartDate(sheetOccurrence, zone)
        val dateEnd = getVisibleEndDate(sheetOccurrence, zone)

        // A single date uses the long format. A range uses the medium format for both ends.
        val formatter = if (dateEnd != null) dateFormatMedium else dateFormatLong

        var dateStartStr = formatter.format(dateStart).toUpperCase()
        var dateEndStr = if (dateEnd != null) dateFormatMedium.format(dateEnd).toUpperCase() else null

        var dateRangeStr: String

        if (dateEnd != null) {
            dateRangeStr = "$dateStartStr - $dateEndStr"
        } else {
            dateRangeStr = dateStartStr
        }

        return dateRangeStr
    }

    /**
     * Returns null when neither time is set. With only a start time, that time is returned on its
     * own.
     */
    fun formatTimeRange(sheetOccurrence: Event): String? {
        val timeStart = sheetOccurrence.titleValue
        val timeEnd = sheetOccurrence.noteValue

        val timeRangeStr: String?

        if (timeStart != null || timeEnd != null) {
            var timeStartStr = timeStart
            var timeEndStr = timeEnd

            if (timeEnd != null) {
                timeRangeStr = "$timeStartStr - $timeEndStr"
            } else {
                timeRangeStr = timeStartStr
            }
        } else {
            timeRangeStr = null
        }

        return timeRangeStr
    }

    /**
     * Expects a non-negative value of at most four digits. It is padded to four digits before
     * splitting, so 930 becomes '0930' and then '09:30'.
     */
    fun formatTime(time: Int): String {
        var timeStr = time.toString()
        while (timeStr.length != 4) {
            timeStr = "0$timeStr"
        }

        return "${timeStr.substring(0,2)}:${timeStr.substring(2,4)}"
    }

    fun getVisibleStartDate(sheetOccurrence: Event, zone: Int): Date {
        val dateStart = sheetOccurrence.dateStartValue
        val timeStart = sheetOccurrence.titleValue

        // With zone 400 and a start of '02:30', 230 < 400, so the visible date moves back one day.
        // A zone of 0 turns the shift off.
        val dateStartAdjusted = if (zone != 0 && timeStart != null && timeStart.replace(":","").toInt() < zone) {
            val calendar = Calendar.getInstance().apply{time = dateStart}
            calendar.addDays(-1)

            calendar.time
        } else {
            dateStart
        }

        return dateStartAdjusted
    }

    fun getVisibleEndDate(sheetOccurrence: Event, zone: Int): Date? {
        val dateStart = sheetOccurrence.dateStartValue
        val dateEnd = sheetOccurrence.dateEndValue
        val timeStart = sheetOccurrence.titleValue
        val timeEnd = sheetOccurrence.noteValue

        // Returns null when start and end fall on the same day. It also returns null for an
        // overnight range ending at or before the cutoff: the end time must be earlier than the
        // start as a string, not '00:00', and at most zone. For example, '22:00' to '03:00' with
        // zone 400 shows no end date. In every other case, the stored end date is returned.
        return if (dateStart.isSameDay(dateEnd)) {
            //Same day: normal hour range
            null
        } else if (timeStart != null && timeEnd != null && zone != 0 && timeEnd != "00:00" && timeEnd.compareTo(timeStart) < 0 && timeEnd.replace(":","").toInt() <= zone){
            //Different days but creating hour range: no end date
            null
        } else {
            //Different days and hour range not creating end date conflict: show end date
            dateEnd
        }
    }
}
