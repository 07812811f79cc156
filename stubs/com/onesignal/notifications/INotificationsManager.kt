// Stand-in for the OneSignal SDK (com.onesignal:OneSignal 5.x), which isn't served: only the members the app calls.
package com.onesignal.notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The notifications part of the SDK. No push arrives here: a click is delivered to the
 * listeners when [clickNotification] is called.
 */
class INotificationsManager {
    internal var context: Context? = null
    private val clickListeners = CopyOnWriteArrayList<INotificationClickListener>()

    /** Whether the app may show notifications; false before the SDK is given a context. */
    suspend fun requestPermission(fallbackToSettings: Boolean): Boolean {
        // This stub only reports the current state and ignores fallbackToSettings, while the SDK
        // shows the system permission prompt where needed and can send the user to settings.
        val context = context ?: return false
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    fun addClickListener(listener: INotificationClickListener) {
        clickListeners.add(listener)
    }

    /** Delivers a click on a notification carrying [additionalData] to every click listener. */
    fun clickNotification(additionalData: JSONObject?) {
        val notification = object : INotification {
            override val additionalData = additionalData
        }
        val event = object : INotificationClickEvent {
            override val notification = notification
        }
        clickListeners.forEach { it.onClick(event) }
    }
}
