/*
 * Suspending contract that displays one notification and returns a Boolean result.
 */
package app.notify

import app.messages.NotificationData

interface NotificationDisplayer {
    suspend fun displayNotification(notification: NotificationData): Boolean
}
