/*
 * Declares a suspend operation taking a maximum count, plus a fixed limit of 49.
 */
package app.notifications

interface NotificationLimiter {
    suspend fun clearOldestOverLimit(maxNotifications: Int)

    object NotificationLimits {
        val maxNumberOfNotifications: Int = 49
    }
}
