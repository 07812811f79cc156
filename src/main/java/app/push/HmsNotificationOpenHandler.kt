/*
 * Declares a suspending handler that receives an activity and a notification-open intent to act
 * on.
 */
package app.push

import android.app.Activity
import android.content.Intent

interface HmsNotificationOpenHandler {
    suspend fun handleHMSNotificationOpenIntent(
        activity: Activity,
        intent: Intent
    )
}
