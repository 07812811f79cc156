package sdk.core

import android.content.Context
import app.log.DebugManager
import app.user.UserManager
import com.onesignal.common.services.IServiceProvider
import com.onesignal.internal.OneSignalImp
import com.onesignal.notifications.INotificationsManager

/**
 * Static entry point that forwards to a lazily created [OneSignalCore] implementation.
 */
object OneSignal {
    /**
     * The default lazy mode creates OneSignalImp once, even across threads, and only when a member is first
     * used.
     */
    private val instance: Lazy<OneSignalImp> = lazy { OneSignalImp() }

    /**
     * Every member below goes through this getter, so any call can trigger creation.
     */
    private val provider: OneSignalCore
        get() = instance.value

    @JvmStatic
    val Notifications: INotificationsManager get() = provider.notifications

    @JvmStatic
    val user: UserManager get() = provider.user

    @JvmStatic
    val Debug: DebugManager get() = provider.debug

    /**
     * The provider seen as a service provider.
     */
    internal val serviceProvider: IServiceProvider get() = provider as IServiceProvider

    /**
     * Initializes OneSignal with the given app id.
     */
    @JvmStatic
    fun initWithContext(context: Context, appId: String) {
        // The Boolean result is dropped here, unlike in initWithoutAppId.
        provider.initWithContext(context, appId)
    }

    /**
     * Initializes OneSignal without an app id.
     */
    @JvmStatic
    fun initWithoutAppId(context: Context): Boolean {
        return provider.initWithContext(context, null)
    }

    /**
     * Checks if OneSignal has been initialized.
     */
    @JvmStatic
    val isInitialized: Boolean
        get() = provider.isInitialized
}
