/*
 * Schedules local reminder notifications for occurrences the user marked as favorites.
 * syncFavorites loads the first settings record and the favorites for its appId, then resolves
 * each favorite to a (sheet, occurrence) pair. It cancels the alarms whose request codes were
 * stored on the last run and hands the pairs to scheduleFavorites. scheduleFavorites builds each
 * notification ahead of time, puts it inside a broadcast intent to NotificationPublisher and sets
 * an exact alarm for it. It then stores the new request codes in the application's
 * notificationStore. Ids restart at 10 000 on every run, so the cancel step has to come before
 * scheduling.
 */
package app.orders

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationCompat
import app.dao.RealmDao
import app.download2.queryAllCategories
import app.model.AppSettings
import app.model.Event
import app.model.Sheet as SheetItem
import app.logging.Logger
import com.mirivia.app720.MyApplication
import com.mirivia.app720.features.notifications.NotificationPublisher
import com.mirivia.papyrus.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object FavoriteNotifier {

    private val TAG = "NotificationHelper"

    /**
     * The customize callback runs after the style and title are set, so it adds the content text
     * and the when value. Color.parseColor throws IllegalArgumentException if backgroundColor
     * cannot be parsed.
     */
    @SuppressLint("Range")
    private fun buildNotification(
        appContext: Context,
        appSettings: AppSettings,
        parent: SheetItem,
        customize: (builder: NotificationCompat.Builder) -> Unit
    ): Notification {
        return NotificationCompat.Builder(
            appContext,
            "channel_favorites"
        )
            .apply {
                setStyle(NotificationCompat.BigTextStyle())
                setContentTitle(parent.title)
                customize(this)
                setAutoCancel(true)
                setSmallIcon(R.drawable.ic_stat_onesignal_default)
                setColor(Color.parseColor(appSettings.backgroundColor))
            }
            .build()
    }

    /**
     * Rebuilds the same intent (same target class and FAVORITES category) with the same request
     * code. PendingIntent matching ignores extras, so each rebuilt intent finds the alarm
     * scheduled under that code.
     */
    private fun cancelAlarms(appContext: Context, pendingIds: List<Int>) {
        val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        for (id in pendingIds) {
            val notificationIntent = Intent(appContext, NotificationPublisher::class.java)
            notificationIntent.addCategory(NotificationPublisher.NotificationType.FAVORITES.name)
            val pendingIntent = PendingIntent.getBroadcast(
                appContext,
                id,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            alarmManager.cancel(pendingIntent)
        }
    }

    /**
     * Called at the start of every scheduling run. Creating a channel again with the same id does
     * not add a second one. The id must match the one used in buildNotification.
     */
    private fun createChannel(appContext: Context) {
        // Create a Channel (Android 8+)
        val notificationManager = appContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

        val channel = NotificationChannel(
            "channel_favorites",
            appContext.getString(R.string.channel_favorite_name),
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.description = ""
        notificationManager.createNotificationChannel(channel)
    }

    private fun scheduleAlarm(
        appContext: Context,
        date: Date,
        notificationIntent: Intent,
        requestCode: Int
    ) {
        // From Android 12 every PendingIntent must declare mutability. FLAG_UPDATE_CURRENT puts
        // this notification in a PendingIntent left from an earlier sync under the same code.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val pendingIntent = PendingIntent.getBroadcast(
            appContext,
            requestCode,
            notificationIntent,
            flag
        )
        val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP reads date.time as wall-clock milliseconds and wakes the device. The
        // allow-while-idle variant lets the alarm fire during Doze.
        AlarmManagerCompat.setExactAndAllowWhileIdle(
            alarmManager,
            AlarmManager.RTC_WAKEUP,
            date.time,
            pendingIntent
        )
    }

    fun getTag(): String {
        return TAG
    }

    private fun scheduleFavorites(
        appSettings: AppSettings,
        appContext: Context,
        favorites: List<Pair<SheetItem, Event>>
    ) {
        createChannel(appContext)

        // Saved at the end even when nothing was scheduled, so an empty run clears the stored ids.
        val pendingNotificationIds = mutableListOf<Int>()
        if (favorites.isNotEmpty()) {
            val now = Date()
            val calendar = Calendar.getInstance()
            val dfDay = SimpleDateFormat("EEEE d MMM")
            // Each scheduled alarm uses one value both as the notification id and as the
            // PendingIntent request code, and the value increases only when an alarm is actually
            // set.
            var notificationId = 10_000
            for (current in favorites) {
                val parent = current.first
                val occurrence = current.second
                // Occurrences that have already started get no alerts at all.
                if (occurrence.dateStart >= now) {
                    // occurrence in the future
                    val title = occurrence.title
                    // A null title skips only the 30-minute alert; the day-before alert below is
                    // still considered.
                    if (title != null) {
                        // Alert 30 minutes before the start
                        calendar.time = occurrence.dateStart
                        // Example: a 14:00 start gives 13:30, which is scheduled only if it is
                        // still ahead of now.
                        calendar.addMinutes(-30)
                        val targetDate = calendar.time
                        if (targetDate > now) {
                            // each alarm gets its own request code so that it is not replaced by the next one
                            val requestCode = notificationId
                            pendingNotificationIds.add(notificationId)
                            val notificationIntent =
                                Intent(appContext, NotificationPublisher::class.java)
                            notificationIntent.putExtra(
                                NotificationPublisher.getNotificationIdKey(), notificationId
                            )
                            notificationIntent.putExtra(
                                NotificationPublisher.getNotificationKey(),
                                buildNotification(appContext, appSettings, parent) {
                                    it.apply {
                                        val content = appContext.getString(
                                            R.string.notification_favorite_content_hour, title
                                        )
                                        Logger.tag(getTag())
                                            .log("Title: ${parent.title}, content: $content, notificationId: $notificationId, requestCode: $requestCode, date: $targetDate")
                                        // The value passed is the gap in milliseconds (1 800 000
                                        // for this alert), not a clock time.
                                        setWhen(occurrence.dateStart.time - targetDate.time)
                                        setContentText(content)
                                    }
                                }
                            )
                            notificationIntent.addCategory(NotificationPublisher.NotificationType.FAVORITES.name)
                            scheduleAlarm(
                                appContext.applicationContext,
                                targetDate,
                                notificationIntent,
                                requestCode
                            )
                            notificationId++
                        }
                    }
                    // Set an alert to be triggered the day before at 18:00
                    calendar.time = occurrence.dateStart
                    calendar.addDays(-1)
                    calendar[Calendar.HOUR_OF_DAY] = 18
                    calendar[Calendar.MINUTE] = 0
                    val targetDate = calendar.time
                    if (targetDate > now) {
                        val requestCode = notificationId
                        pendingNotificationIds.add(notificationId)
                        val notificationIntent =
                            Intent(appContext, NotificationPublisher::class.java)
                        notificationIntent.putExtra(
                            NotificationPublisher.getNotificationIdKey(), notificationId
                        )
                        notificationIntent.putExtra(
                            NotificationPublisher.getNotificationKey(),
                            buildNotification(appContext, appSettings, parent) {
                                it.apply {
                                    // This branch runs even when the title is null, so the
                                    // date-only text is used then.
                                    val content = if (occurrence.title == null) {
                                        appContext.getString(
                                            R.string.notification_favorite_content_day,
                                            dfDay.format(occurrence.dateStart)
                                        )
                                    } else {
                                        appContext.getString(
                                            R.string.notification_favorite_content_day_plus_hour,
                                            dfDay.format(occurrence.dateStart), occurrence.title
                                        )
                                    }
                                    Logger.tag(getTag())
                                        .log("Title: ${parent.title}, content: $content, notificationId: $notificationId, requestCode: $requestCode, date: $targetDate")
                                    // Here the gap varies. Example: a 10:00 start next day gives
                                    // 16 hours in milliseconds.
                                    setWhen(occurrence.dateStart.time - targetDate.time)
                                    setContentText(content)
                                }
                            }
                        )
                        notificationIntent.addCategory(NotificationPublisher.NotificationType.FAVORITES.name)
                        scheduleAlarm(appContext.applicationContext, targetDate, notificationIntent, requestCode)
                        notificationId++
                    }
                }
            }
        }

        (appContext.applicationContext as MyApplication)
            .notificationStore
            .setPendingNotificationIds(pendingNotificationIds)
    }

    fun syncFavorites(context: Context, dao: RealmDao) {
        val appPreference =
            dao.realm.queryAllCategories().findFirst() ?: return
        val favorites = dao.getFavoriteDao().queryByAppId(appPreference.appId).findAll()

        // Drops a favorite when labelValue or parentValue is null, or when no occurrence of the
        // parent has that id.
        val favoriteParentAndOccurrences = favorites.mapNotNull { form ->
            val optionId = form.labelValue
            val parent = form.parentValue
            if (optionId != null && parent != null) {
                val occurrence = parent.occurrences.find { it.id == optionId }
                if (occurrence != null) {
                    parent to occurrence
                } else {
                    null
                }
            } else {
                null
            }
        }

        val currentIds =
            (context.applicationContext as MyApplication).notificationStore.getPendingNotificationIds()

        // clear previously scheduled alarms
        cancelAlarms(context, currentIds)

        scheduleFavorites(appPreference, context, favoriteParentAndOccurrences)
    }
}
