/*
 * Checks favourite reminders against Robolectric's alarm and notification shadows. Adding a
 * favourite occurrence through FavoriteHelper schedules its alarms. Firing one makes the publisher
 * post the notification with id 10000, and removing the favourite cancels every alarm. Host.reset
 * runs before each test, and Musee.install gives the host whose dao and context the helper is
 * called with.
 */
package app.orders

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.model.CatalogItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.Host
import support.Musee

/** Favourite reminders: an upcoming occurrence gets its alarms; the publisher shows them. */
@RunWith(RobolectricTestRunner::class)
class FavoriteAlarmTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The getters read the shadows on each use, so they always reflect the current services.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun setUp() = Host.reset()

    @Test
    fun favouriteOccurrenceSchedulesItsReminderAndThePublisherShowsIt() {
        val host = Musee.install()
        // The arguments name the sheet key, the sheet 9901 and its occurrence 9901-visit.
        FavoriteHelper.applyAction(FavoriteHelper.FavoriteAction.ACTION_ADD, host.dao, host.applicationContext,
            CatalogItem.getSheetKey(), "9901", "9901-visit")

        // 30 minutes before the start, and the day before at 18:00
        val start = 1906552800000L
        // Half an hour is 30 * 60000 = 1800000 ms before the start. single() fails if no alarm, or
        // more than one, matches that time.
        val halfHourBefore = alarms.scheduledAlarms.single { it.triggerAtTime == start - 30 * 60_000 }
        assertEquals(2, alarms.scheduledAlarms.size)

        // Firing the alarm delivers its pending intent, so the publisher runs as it would for a
        // real alarm.
        alarms.fireAlarm(halfHourBefore)
        // The notification is posted after the alarm, so the test waits until it appears.
        assertTrue(Host.settle { notifications.getNotification(10_000) != null })
        val shown = notifications.getNotification(10_000)
        assertEquals("Audioguide : la grande salle", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun removingTheFavouriteCancelsItsAlarms() {
        val host = Musee.install()
        // Add and then remove, in that order, on the same occurrence.
        for (action in listOf(FavoriteHelper.FavoriteAction.ACTION_ADD, FavoriteHelper.FavoriteAction.ACTION_REMOVE)) {
            FavoriteHelper.applyAction(action, host.dao, host.applicationContext, CatalogItem.getSheetKey(), "9901", "9901-visit")
        }
        // Removal cancels both reminders, not just one of them.
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
