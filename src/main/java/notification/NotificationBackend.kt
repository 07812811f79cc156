/*
 * Declares suspending backend calls that mark a notification as opened or as received for an app,
 * subscription and device type.
 */
package notification

import com.onesignal.common.exceptions.BackendException
import device.DeviceService
import org.json.JSONException

interface NotificationBackend {
    @Throws(BackendException::class)
    suspend fun updateNotificationAsOpened(appId: String, subscriptionId: String, notificationId: String, status: DeviceService.DeviceType)

    @Throws(BackendException::class, JSONException::class)
    suspend fun updateNotificationAsReceived(appId: String, subscriptionId: String, notificationId: String, status: DeviceService.DeviceType)
}
