package sdk.core

import android.content.Context
import app.log.DebugManager
import app.user.UserManager
import com.onesignal.notifications.INotificationsManager

interface OneSignalCore {
    val debug: DebugManager

    val notifications: INotificationsManager

    val user: UserManager

    /**
     * Checks if OneSignal has been initialized.
     */
    val isInitialized: Boolean

    /**
     * Initializes OneSignal with the given app id, or without one when [appId] is null.
     */
    fun initWithContext(context: Context, appId: String?): Boolean

    /**
     * token may be null.
     */
    fun login(externalId: String, token: String?)

    /**
     * This overload logs in with no token by passing null.
     */
    fun login(externalId: String) {
        login(externalId, null)
    }
}
