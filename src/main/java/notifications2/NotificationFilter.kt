package notifications2

import android.app.Activity
import org.json.JSONObject

/**
 * Gate checked before a notification is delivered and again before it is opened. Both checks
 * suspend and may receive a null payload.
 */
interface NotificationFilter {

    /**
     * Decides whether an incoming notification may be received.
     *
     * @param data [JSONObject] with the notification payload.
     * @return [Boolean] _true_ or _false_
     */
    suspend fun canReceiveNotification(data: JSONObject?): Boolean

    /**
     * Decides whether a notification may be opened when it is selected.
     *
     * @param activity [Activity] that is currently showing.
     * @param data [JSONObject] with the notification payload.
     * @return [Boolean]
     */
    suspend fun canOpenNotification(activity: Activity, data: JSONObject?): Boolean
}
