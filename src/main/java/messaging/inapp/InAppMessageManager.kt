package messaging.inapp

import com.onesignal.inAppMessages.internal.InAppMessage

/**
 * Both display calls suspend and return a Boolean result; dismissal does not suspend.
 */
interface InAppMessageManager {
    /**
     * Displays the given in-app message.
     */
    suspend fun displayMessage(message: InAppMessage): Boolean

    /**
     * Displays a preview of the in-app message with the given id.
     */
    suspend fun displayPreviewMessage(previewId: String): Boolean

    /**
     * Dismiss in-app message currently being displayed.
     */
    fun dismissCurrentInAppMessage()
}
