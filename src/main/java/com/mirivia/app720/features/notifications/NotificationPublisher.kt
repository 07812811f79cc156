/*
 * Broadcast receiver that posts a ready-built Notification carried inside the incoming intent.
 * Senders put the notification and its integer id under the keys exposed by the companion object.
 * onReceive reads both back and hands them to NotificationManager.
 */
package com.mirivia.app720.features.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.mirivia.app720.MyApplication

class NotificationPublisher: BroadcastReceiver() {
    enum class NotificationType {
        FAVORITES
    }

    companion object {
        fun getNotificationKey() = notificationKey
        fun getNotificationIdKey() = notificationIdKey

        private var notificationKey = "notification"
        private var notificationIdKey = "notificationId"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        val application = context.applicationContext
        // Nothing is posted unless the application context is MyApplication.
        if (application is MyApplication) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val notification =
                    intent.getParcelableExtra<Notification>(getNotificationKey()) ?: return
                val notificationId = intent.getIntExtra(
                    getNotificationIdKey(),
                    0
                ).run {
                    // A missing id reads as the default 0, and zero or negative ids become null,
                    // so the notification is dropped. For example, id 7 is posted but id 0 is not.
                    return@run if (this > 0) this else null
                }

                if (notificationId != null) notificationManager.notify(notificationId, notification)
            }
    }
}
