package notification2

import notifications.data.NotificationData

/**
 * Processes received notification data.
 */
internal interface NotificationProcessor {

    /**
     * Process a single [NotificationData.Payload] object.
     */
    suspend fun processNotification(notification: NotificationData.Payload, receivedAtMillis: Long = 0)

    /**
     * Process the notification data.
     */
    suspend fun process()
}
