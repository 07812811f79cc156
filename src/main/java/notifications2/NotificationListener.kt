package notifications2

import android.app.Activity
import org.json.JSONArray
import push.PushNotification

/**
 * Callbacks for received and opened notifications. The open callback gets the payload as a JSON
 * array, not an object.
 */
interface NotificationListener {

    /**
     * Called when a notification is received.
     *
     * @param notification the received notification.
     */
    suspend fun onNotificationReceived(notification: PushNotification)

    /**
     * Called when a notification is opened.
     *
     * @param activity [Activity] that is currently showing.
     * @param data [JSONArray] with the notification payload.
     * @param action [String] action set for the notification.
     */
    suspend fun onNotificationOpened(activity: Activity, data: JSONArray, action: String)
}
