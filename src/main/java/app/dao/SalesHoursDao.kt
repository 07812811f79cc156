/*
 * Decides whether sales are open now from the stored OpeningHour rows. With no rows at all it
 * always answers open. Otherwise it asks Realm for any row that matches today and the current
 * time.
 */
package app.dao

import app.model.Slider as OpeningHour
import io.realm.RealmQuery
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SalesHoursDao(private val dao: RealmDao) {

    fun isOpenNow(): Boolean {
        return if (dao.realm.where(OpeningHour::class.java).count() == 0L) {
            true
        } else {
            isOpenAtCurrentTime()
        }
    }

    /**
     * Calendar counts Sunday as 1, so subtracting 1 gives Monday 1 through Saturday 6 and Sunday
     * 0, which becomes 7. The HH:mm text loses its colon, so 09:05 becomes 905 and 18:30 becomes
     * 1830, numbers that compare directly with the stored start and end values.
     */
    private fun isOpenAtCurrentTime(): Boolean {
        val format = SimpleDateFormat("HH:mm", Locale.FRENCH)
        val currentTime = Calendar.getInstance()
        val time = format.format(currentTime.time)
        // Monday = 1 ... Sunday = 7
        var dayOfWeek = currentTime.get(Calendar.DAY_OF_WEEK) - 1
        if (dayOfWeek == 0) {
            dayOfWeek = 7
        }

        return filterOpenHours(
            dao.realm.where(OpeningHour::class.java),
            dayOfWeek,
            Integer.parseInt(time.replace(":", ""))
        ).findFirst() != null
    }

    // Open entries of the day whose first or second time range contains the given time, or that have no hours set
    private fun filterOpenHours(
        query: RealmQuery<OpeningHour>,
        dayOfWeek: Int,
        time: Int
    ): RealmQuery<OpeningHour> {
        // Start is inclusive and end exclusive: with start 900 and end 1200, the time 905 matches
        // and 1200 does not. A row with open false never matches, and a row with all four times
        // null counts as open all day.
        query.beginGroup()
        query.equalTo("day", dayOfWeek)
        query.equalTo("open", true)
        query.beginGroup()
        query.beginGroup()
        query.isNotNull("start")
        query.isNotNull("end")
        query.lessThanOrEqualTo("start", time)
        query.greaterThan("end", time)
        query.endGroup()
        query.or()
        query.beginGroup()
        query.isNotNull("start2")
        query.isNotNull("end2")
        query.lessThanOrEqualTo("start2", time)
        query.greaterThan("end2", time)
        query.endGroup()
        query.or()
        query.beginGroup()
        query.isNull("start")
        query.isNull("end")
        query.isNull("start2")
        query.isNull("end2")
        query.endGroup()
        query.endGroup()
        query.endGroup()
        return query
    }

    companion object {
        private val tableName = "SalesHours"
    }

    // The same members under the other names callers use
    fun isEnabled() = isOpenNow()
}
