/*
 * Checks the Date and Calendar extensions for same-day and same-month tests and for field
 * arithmetic that carries over into the next field.
 */
package app.orders

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar
import java.util.GregorianCalendar

class CalendarUtilsTest {

    @Test
    fun daysAndMonthsCompareByCalendarFieldsAndAddingCarriesOver() {
        val morning = GregorianCalendar(2024, Calendar.FEBRUARY, 28, 8, 0)
        val evening = GregorianCalendar(2024, Calendar.FEBRUARY, 28, 23, 59)
        assertEquals(true, morning.time.isSameDay(evening.time))
        // Same month and day but a different year gives false, so the year is compared too.
        assertEquals(false, GregorianCalendar(2023, Calendar.FEBRUARY, 28).isSameDay(morning))

        // The calendar is cloned so that the later checks still see the untouched morning. In
        // 2024, February has 29 days, so the 28th plus 2 days is March 1.
        val next = (morning.clone() as Calendar).addDays(2)
        assertEquals(Calendar.MARCH, next.get(Calendar.MONTH))
        assertEquals(1, next.get(Calendar.DAY_OF_MONTH))
        assertEquals(false, next.isSameMonth(morning))
        assertEquals(true, next.isSameMonth(GregorianCalendar(2024, Calendar.MARCH, 31)))

        // 08:00 minus 30 minutes borrows from the hour and gives 07:30.
        val earlier = (morning.clone() as Calendar).addMinutes(-30)
        assertEquals(7, earlier.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, earlier.get(Calendar.MINUTE))
    }
}
